/*
 * Builds a fixed two-column chart of NR uplink carrier-aggregation figures on the inherited
 * chartModel. setupContext adds shapes row by row, using the first argument of each add call as
 * the row. Each row has a label at the left and value shapes at x 30 and 65. Text cells
 * (JoinedTextItem from addArcShape) are tied to metric keys either through MetricRegistry calls or
 * by passing format objects to setItem. Bar cells (ProgressItem from addRectShape) get a
 * LegacyFieldFormat as dataProperty, usually followed by setRange. The only state shared between
 * methods is customTitle, which setupContext writes and getRootTitle reads.
 */
package app.drarilio;

import android.content.Context;
import metrics.MetricRegistry;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.labels.BandLabels2;
import app.labels.Formats;
import app.labels.LteBands;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

/**
 * Chart page whose whole layout is built in setupContext; the other overrides only supply titles.
 */
public class CaMatrixUlItem extends ChartFragment {

    /**
     * Empty until setupContext fills it; a non-empty value replaces the resource lookup in
     * getRootTitle.
     */
    public String customTitle = "";

    @Override
    public final String getRootTitle(Context context) {
        if (!customTitle.isEmpty())
            return customTitle;

        return context.getString(R.string.nrsa_ca_matrix_ul);
    }

    @Override
    public final String getSubtitle() {
        return "NRSA_CA_Matrix_UL";
    }

    @Override
    public final void setupContext(Context ctx) {
        TextItem title;
        ProgressItem pcell;

        // c_pcell is passed wherever a field is bound in the x 30 column, and c_scell wherever one
        // is bound in the x 65 column.
        final int c_pcell = -1;
        final int c_scell = 0;

        title = chartModel.addLineShape(0, 2, 10, 80);
        title.text = getStringRes(R.string.nrsa_ca_matrix_ul);
        // Copies the title into customTitle so that getRootTitle returns this text from now on.
        customTitle = getStringRes(R.string.nrsa_ca_matrix_ul);
        title.setCenteredText(2, 0xFFBEBEBE);


        int color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());

        // Column headers at x 30 and 65 with width 34; each value shape below uses the same pair,
        // so its data sits under the header for its side. Rows 3 and 4 compare downlink with
        // uplink, and from row 5 on the columns become PCell and SCell.
        title = chartModel.addLineShape(2, 1, 30, 34);
        title.text = "Downlink";
        title.textSizeLevel = 0;
        title.gravityLevel = 2;

        title = chartModel.addLineShape(2, 1, 65, 34);
        title.text = "Uplink";
        title.textSizeLevel = 0;
        title.gravityLevel = 2;

        JoinedTextItem in;

        // Label shapes start at x 0 with width 27, ending before the value column at 30. They use
        // gravityLevel 1, while headers and values use 2.
        title = chartModel.addLineShape(3, 1, 0, 27);
        title.text = "Throughput";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(3, 1, 30, 34);
        // Throughput text cells use MetricRegistry.bind with first argument 5, the same as the
        // later PCell and SUL throughput rows, while the SCell throughput rows use
        // Formats.BitRateFormat instead.
        MetricRegistry.bind(5, "NR5G::Downlink_Measurements::NR_Physical_Throughput_DL", in, false);
        in.textSize = 1;
        in.textGravity = 2;
        in = chartModel.addArcShape(3, 1, 65, 34);
        MetricRegistry.bind(5, "NR5G::Uplink_Measurements::NR_Physical_Throughput_UL", in, false);
        in.textSize = 1;
        in.textGravity = 2;

        // Bars take deep blue and SCell text cells take holo_purple, so color is reloaded whenever
        // the kind of cell changes.
        color = ctx.getResources().getColor(R.color.color_deep_blue, ctx.getTheme());

        title = chartModel.addLineShape(4, 1, 0, 27);
        title.text = "RB";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        // The bar's dataProperty names the metric key, and setRange gets the bar colour and
        // 273.0f, the same figure the per-cell RB bars use further down.
        pcell = chartModel.addRectShape(4, 1, 30, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_RB_Num_Average_DL");
        pcell.setRange(color, 273.0f);
        pcell = chartModel.addRectShape(4, 1, 65, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_RB_Num_Average_UL");
        pcell.setRange(color, 273.0f);

        // Sub-header for rows 6 to 24: from here the 30 column reads PCell or serving-cell keys
        // and the 65 column reads SCell keys.
        title = chartModel.addLineShape(5, 1, 30, 34);
        title.text = "PCell";
        title.textSizeLevel = 0;
        title.gravityLevel = 2;
        title = chartModel.addLineShape(5, 1, 65, 34);
        title.text = "SCell";
        title.textSizeLevel = 0;
        title.gravityLevel = 2;

        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());

        title = chartModel.addLineShape(6, 1, 0, 27);
        title.text = "ARFCN";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(6, 1, 30, 34);
        // PCell ARFCN uses bindPlain with no pattern or cell argument; the SCell side needs
        // bindFormat to pass c_scell with a null pattern.
        MetricRegistry.bindPlain("NR5G::Serving_Cell::NR_ARFCN_SSB_UL", in, false);
        in.textSize = 1;
        in.textGravity = 2;
        in = chartModel.addArcShape(6, 1, 65, 34);
        MetricRegistry.bindFormat("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB_UL", null, c_scell, in, false);
        in.setTextStyle(1, color);

        title = chartModel.addLineShape(7, 1, 0, 27);
        title.text = "Band/Width";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(7, 1, 30, 34);
        // Band and bandwidth go onto the same JoinedTextItem: setItem attaches the band field,
        // then bindFormat adds the bandwidth. The "%d MHz" pattern turns an integer 100 into "100
        // MHz".
        in.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::NR_Band_UL"), false);
        MetricRegistry.bindFormat("NR5G::Serving_Cell::NR_Bandwidth_UL", "%d MHz", c_pcell, in, false);
        in.textSize = 0;
        in.textGravity = 2;
        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
        in = chartModel.addArcShape(7, 1, 65, 34);
        // The SCell band uses the three-argument LegacyFieldFormat with c_scell and a null
        // pattern, the same form as the other SCell fields that add no unit.
        in.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SCell::NR_SCell_Band_UL", c_scell, null), false);
        MetricRegistry.bindFormat("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_UL", "%d MHz", c_scell, in, false);
        in.setTextStyle(0, color);


        title = chartModel.addLineShape(8, 1, 0, 27);
        title.text = "TxPower";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        // The TxPower and BLER bars set dataProperty directly on the returned shape without
        // calling setRange, unlike the RB, MCS and usage bars. "%.1f dBm" renders 23.456 as "23.5
        // dBm".
        chartModel.addRectShape(8, 1, 30, 34).dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH", c_pcell, "%.1f dBm");
        chartModel.addRectShape(8, 1, 65, 34).dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_Power_Tx_PUSCH", c_scell, "%.1f dBm");

        title = chartModel.addLineShape(9, 1, 0, 27);
        title.text = "BLER";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        // "%%" is a literal percent sign, so a BLER of 12.34 is rendered "12.3 %".
        chartModel.addRectShape(9, 1, 30, 34).dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_MAC_BLER_UL", c_pcell, "%.1f %%");
        chartModel.addRectShape(9, 1, 65, 34).dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_MAC_BLER_UL", c_scell, "%.1f %%");

        title = chartModel.addLineShape(10, 1, 0, 27);
        title.text = "RB";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        pcell = chartModel.addRectShape(10, 1, 30, 34);
        // Reloaded to deep blue because the Band/Width row left color as holo_purple; both RB bars
        // in this row use it.
        color = ctx.getResources().getColor(R.color.color_deep_blue, ctx.getTheme());
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_RB_Num_Average_UL");
        pcell.setRange(color, 273.0f);
        pcell = chartModel.addRectShape(10, 1, 65, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_RB_Num_Average_UL", c_scell, null);
        pcell.setRange(color, 273.0f);

        title = chartModel.addLineShape(11, 1, 0, 27);
        title.text = "Tx Mode";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(11, 1, 30, 34);
        // In the Tx Mode, Rank and Modulation rows, setItem passes true for the PCell and false
        // for the SCell. The label class gets only the key on the PCell side, and the key plus
        // c_scell and null on the SCell side.
        in.setItem(new BandLabels2.MimoModeLabels("NR5G::Uplink_Measurements::PCell::NR_PCell_Tx_Mode_UL"), true);
        in.textSize = 0;
        in.textGravity = 2;
        in = chartModel.addArcShape(11, 1, 65, 34);
        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
        in.setItem(new BandLabels2.MimoModeLabels("NR5G::Uplink_Measurements::SCell::NR_SCell_Tx_Mode_UL", c_scell, null), false);
        in.setTextStyle(0, color);

        title = chartModel.addLineShape(12, 1, 0, 27);
        title.text = "Rank";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(12, 1, 30, 34);
        in.setItem(new BandLabels2.RankLabels("NR5G::Uplink_Measurements::PCell::NR_PCell_Rank_UL"), true);
        in.textSize = 0;
        in.textGravity = 2;
        in = chartModel.addArcShape(12, 1, 65, 34);
        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
        in.setItem(new BandLabels2.RankLabels("NR5G::Uplink_Measurements::SCell::NR_SCell_Rank_UL", c_scell, null), false);
        in.setTextStyle(0, color);

        // Grants
        title = chartModel.addLineShape(13, 1, 0, 27);
        title.text = "Grants";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(13, 1, 30, 34);
        // Grants follow the same split: the PCell count uses bindPlain with true, and the SCell
        // count uses bindFormat with a null pattern and c_scell.
        MetricRegistry.bindPlain("NR5G::Uplink_Measurements::PCell::NR_PCell_Scheduled_Count_UL", in, true);
        in.textSize = 0;
        in.textGravity = 2;
        in = chartModel.addArcShape(13, 1, 65, 34);
        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
        MetricRegistry.bindFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_Scheduled_Count_UL", null, c_scell, in, false);
        in.setTextStyle(0, color);

        title = chartModel.addLineShape(14, 1, 0, 27);
        title.text = "Modulation";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;

        in = chartModel.addArcShape(14, 1, 30, 34);
        in.setItem(new LteBands.Modulation("NR5G::Uplink_Measurements::PCell::NR_PCell_Modulation_UL"), true);
        in.textSize = 0;
        in.textGravity = 2;
        in = chartModel.addArcShape(14, 1, 65, 34);
        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
        in.setItem(new LteBands.Modulation("NR5G::Uplink_Measurements::SCell::NR_SCell_Modulation_UL", c_scell, null), false);
        in.setTextStyle(0, color);


        title = chartModel.addLineShape(15, 1, 0, 27);
        title.text = "MCS";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        // Deep blue for the MCS bars and all four modulation-usage rows after them, which reuse
        // this value without reloading it.
        color = ctx.getResources().getColor(R.color.color_deep_blue, ctx.getTheme());
        pcell = chartModel.addRectShape(15, 1, 30, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_MCS_UL");
        // MCS bars pass 32.0f to setRange, where RB bars pass 273.0f and usage bars pass 100.f.
        pcell.setRange(color, 32.0f);
        pcell = chartModel.addRectShape(15, 1, 65, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_MCS_UL", c_scell, null);
        pcell.setRange(color, 32.0f);

        title = chartModel.addLineShape(16, 1, 0, 27);
        title.text = "QPSK Usage";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        pcell = chartModel.addRectShape(16, 1, 30, 34);
        // Usage bars pair the "%.1f %%" pattern with 100.f in setRange, the number a percentage
        // tops out at.
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_QPSK_UL", c_pcell, "%.1f %%");
        pcell.setRange(color, 100.f);
        pcell = chartModel.addRectShape(16, 1, 65, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_QPSK_UL", c_scell, "%.1f %%");
        pcell.setRange(color, 100.f);

        title = chartModel.addLineShape(17, 1, 0, 27);
        title.text = "16Q Usage";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        pcell = chartModel.addRectShape(17, 1, 30, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_16QAM_UL", c_pcell, "%.1f %%");
        pcell.setRange(color, 100.f);
        pcell = chartModel.addRectShape(17, 1, 65, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_16QAM_UL", c_scell, "%.1f %%");
        pcell.setRange(color, 100.f);

        title = chartModel.addLineShape(18, 1, 0, 27);
        title.text = "64Q Usage";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        pcell = chartModel.addRectShape(18, 1, 30, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_64QAM_UL", c_pcell, "%.1f %%");
        pcell.setRange(color, 100.f);
        pcell = chartModel.addRectShape(18, 1, 65, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_64QAM_UL", c_scell, "%.1f %%");
        pcell.setRange(color, 100.f);

        title = chartModel.addLineShape(19, 1, 0, 27);
        title.text = "256Q Usage";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        pcell = chartModel.addRectShape(19, 1, 30, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::PCell::NR_PCell_ModUsage_256QAM_UL", c_pcell, "%.1f %%");
        pcell.setRange(color, 100.f);
        pcell = chartModel.addRectShape(19, 1, 65, 34);
        pcell.dataProperty = new LegacyFieldFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_ModUsage_256QAM_UL", c_scell, "%.1f %%");
        pcell.setRange(color, 100.f);

        title = chartModel.addLineShape(20, 1, 0, 27);
        title.text = "MAC Thput";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(20, 1, 30, 34);
        MetricRegistry.bind(5, "NR5G::Uplink_Measurements::PCell::NR_PCell_MAC_Throughput_UL", in, false);
        in.textSize = 1;
        in.textGravity = 2;
        // holo_purple is reloaded for the SCell text cell next to it; without this, the deep blue
        // left by the usage bars would reach setTextStyle.
        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
        in = chartModel.addArcShape(20, 1, 65, 34);
        // SCell MAC throughput goes through Formats.BitRateFormat via setItem rather than
        // MetricRegistry.bind. setTextStyle gets 1 as its first argument, the same number the
        // PCell cell sets as textSize.
        in.setItem(new Formats.BitRateFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_MAC_Throughput_UL"), false);
        in.setTextStyle(1, color);


        title = chartModel.addLineShape(21, 1, 0, 27);
        title.text = "Phy. Thput";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(21, 1, 30, 34);
        MetricRegistry.bind(5, "NR5G::Uplink_Measurements::PCell::NR_PCell_Physical_Throughput_UL", in, false);
        in.textSize = 1;
        in.textGravity = 2;
        color = ctx.getResources().getColor(android.R.color.holo_purple, ctx.getTheme());
        in = chartModel.addArcShape(21, 1, 65, 34);
        in.setItem(new Formats.BitRateFormat("NR5G::Uplink_Measurements::SCell::NR_SCell_Physical_Throughput_UL"), false);
        in.setTextStyle(1, color);

        // SUL rows 22 to 24 fill only the 30 column; no shape is added at 65 for them.
        title = chartModel.addLineShape(22, 1, 0, 27);
        title.text = "SUL ARFCN";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(22, 1, 30, 34);
        MetricRegistry.bindPlain("NR5G::Serving_Cell::SUL::NR_ARFCN_SUL", in, false);
        in.textSize = 1;
        in.textGravity = 2;

        title = chartModel.addLineShape(23, 1, 0, 27);
        title.text = "SUL B/W";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(23, 1, 30, 34);
        // Same two-source pattern as Band/Width, here with the SUL band and bandwidth keys and
        // c_pcell.
        in.setItem(new LegacyFieldFormat("NR5G::Serving_Cell::SUL::NR_Band_SUL"), false);
        MetricRegistry.bindFormat("NR5G::Serving_Cell::SUL::NR_Bandwidth_SUL", "%d MHz", c_pcell, in, false);
        in.textSize = 0;
        in.textGravity = 2;

        title = chartModel.addLineShape(24, 1, 0, 27);
        title.text = "SUL Thput";
        title.textSizeLevel = 0;
        title.gravityLevel = 1;
        in = chartModel.addArcShape(24, 1, 30, 34);
        MetricRegistry.bind(5, "NR5G::Uplink_Measurements::PCell::NR_PCell_Physical_Throughput_SUL", in, false);
        in.textSize = 1;
        in.textGravity = 2;
    }
}
