/*
 * Builds a fixed grid of chart items showing LTE uplink carrier aggregation readings, with each
 * value cell bound to a metric key string. setupContext lays out the whole grid once through
 * chartModel. It places a title and a UL_CA row, then rows comparing overall downlink with uplink,
 * then, after a PCell/SCell header row, rows comparing the primary cell with the first secondary
 * cell. Labels come from addLineShape, bound text values from addArcShape, and bars from
 * addRectShape with a LegacyFieldFormat as dataProperty. getRootTitle picks up customTitle only
 * once setupContext or a caller has filled it.
 */
package app.lte;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.labels.Formats;
import app.labels.LteBands;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class LteCaMatrixUlPage extends ChartFragment {

    /**
     * Starts empty and must stay non-null, because getRootTitle calls isEmpty on it; an empty
     * value means no custom title has been set.
     */
    public String customTitle = "";

    @Override
    public final String getRootTitle(Context context) {
        // A custom title, whether set by setupContext or by any caller through the public field,
        // wins over the resource lookup, which only covers the empty case.
        if (!customTitle.isEmpty()) {
            return customTitle;
        }

        return context.getString(R.string.lte_ca_matrix_ul);
    }

    @Override
    public final String getSubtitle() {
        // Returns a fixed identifier string rather than a localized resource, unlike getRootTitle.
        return "LTECAMatrixUL";
    }

    @Override
    public final void setupContext(Context context) {
        // item, joinedTextItem and progressItem are reused for every row and reassigned right
        // after each chartModel call, so property writes always apply to the shape just created.
        TextItem item;

        // The first argument of each add*Shape call steps through rows 0 to 22; only this call
        // passes 2 as its second argument, and no item is placed at row 1.
        item = chartModel . addLineShape(0, 2, 10, 80);
        item . text = w(R.string.lte_ca_matrix_ul);
        // Storing the title here lets later getRootTitle calls return it without a Context lookup.
        this.customTitle = w(R.string.lte_ca_matrix_ul);
        item . setCenteredText(2, 0xffbebebe);

        // Purple marks the UL_CA row here and, through later reassignments of color, the SCell
        // column values.
        int color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        // The label starts at 0 with 15 and the value after it starts at 15, the start-plus-width
        // pattern used across the page: labels at 0 with 27, left values at 30 with 34 ending at
        // 64, and right values at 65 with 34.
        item = chartModel . addLineShape(2, 1, 0, 15);
        item . text = "UL_CA:";
        item.setCenteredText(0, color);

        JoinedTextItem joinedTextItem;

        joinedTextItem = chartModel . addArcShape(2, 1, 15, 10);
        // Bound with setItem instead of MetricRegistry, and styled by setTextStyle rather than the
        // textSize and textGravity fields.
        joinedTextItem . setItem(new Formats.OnOffFormat("LTE::Uplink_Measurements::LTE_CA_Mode_UL"), false);
        joinedTextItem . setTextStyle(0, color);

        // Column headers for rows 3 to 7, which put a downlink key in the 30 column and an uplink
        // key in the 65 column.
        item = chartModel . addLineShape(2, 1, 30, 34);
        item . text = "Downlink";
        item . textSizeLevel = 0;
        item . gravityLevel = 2;

        item = chartModel . addLineShape(2, 1, 65, 34);
        item . text = "Uplink";
        item . textSizeLevel = 0;
        item . gravityLevel = 2;

        // Throughput

        item = chartModel.addLineShape(3, 1, 0, 27);
        item.text = "Throughput";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(3, 1, 30, 34);
        // Every setScaledItem call on the page passes 5 as its first argument and false as its
        // last, here and for the per-carrier throughput on row 22.
        MetricRegistry.setScaledItem(5, "LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", joinedTextItem, false);
        // Style is written directly onto the joined item after binding; SCell cells use
        // setTextStyle instead.
        joinedTextItem.textSize = 1;
        joinedTextItem.textGravity = 2;

        joinedTextItem = chartModel.addArcShape(3, 1, 65, 34);
        MetricRegistry.setScaledItem(5, "LTE::Uplink_Measurements::LTE_Physical_Throughput_UL", joinedTextItem, false);
        joinedTextItem.textSize = 1;
        joinedTextItem.textGravity = 2;

        // color3 is the deep blue shared by the RB and MCS bars on rows 4 and 5; color13, color17
        // and color18 repeat the same lookup for later rows.
        int color3 = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        item = chartModel.addLineShape(4, 1, 0, 27);
        item.text = "RB";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        ProgressItem progressItem;
        progressItem = chartModel.addRectShape(4, 1, 30, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RB_Num_DL");
        // RB bars pass 100 to setRange, while the MCS and CQI bars pass 32.
        progressItem.setRange(color3, 100);

        progressItem = chartModel.addRectShape(4, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_RB_Num_UL");
        progressItem.setRange(color3, 100);

        item = chartModel.addLineShape(5, 1, 0, 27);
        item.text = "MCS";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(5, 1, 30, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_MCS_Average_DL");
        progressItem.setRange(color3, 32);

        progressItem = chartModel.addRectShape(5, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_MCS_Average_UL");
        progressItem.setRange(color3, 32);

        // Modulation

        item = chartModel.addLineShape(6, 1, 0, 27);
        item.text = "Modulation";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(6, 1, 30, 34);
        // Downlink reads LTE_Modulation_DL, but the uplink cell reads the LTE_Modulation_Avg_UL
        // key.
        joinedTextItem.setItem(new LteBands.Modulation("LTE::Downlink_Measurements::LTE_Modulation_DL"), false);
        joinedTextItem.textSize = 1;
        joinedTextItem.textGravity = 2;

        joinedTextItem = chartModel.addArcShape(6, 1, 65, 34);
        joinedTextItem.setItem(new LteBands.Modulation("LTE::Uplink_Measurements::LTE_Modulation_Avg_UL"), false);
        joinedTextItem.textSize = 1;
        joinedTextItem.textGravity = 2;

        // Rx/Tx Error

        item = chartModel . addLineShape(7, 1, 0, 27);
        item . text = "Rx/Tx Error";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(7, 1, 30, 34);
        // The three-argument LegacyFieldFormat takes -1 and a printf-style pattern; "%.1f %%"
        // turns 2.345 into "2.3 %". These two bars get no setRange call.
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_BLER_DL", -1, "%.1f %%");

        progressItem = chartModel.addRectShape(7, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_BLER_UL", -1, "%.1f %%");

        // PCell/SCell

        item = chartModel . addLineShape(8, 1, 30, 34);
        item . text = "PCell";
        item . textSizeLevel = 0;
        item . gravityLevel = 2;

        item = chartModel . addLineShape(8, 1, 65, 34);
        item . text = "SCell";
        item . textSizeLevel = 0;
        item . gravityLevel = 2;

        item = chartModel.addLineShape(9, 1, 0, 27);
        item.text = "EARFCN";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(9, 1, 30, 34);
        // The PCell EARFCN is bound straight through bindField, whereas the SCell cell wraps its
        // key in LegacyFieldFormat and goes through setItem.
        MetricRegistry.bindField("LTE::Serving_Cell::LTE_EARFCN_PCell_UL", joinedTextItem, false);
        joinedTextItem.textSize = 1;
        joinedTextItem.textGravity = 2;

        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        joinedTextItem = chartModel.addArcShape(9, 1, 65, 34);
        joinedTextItem.setItem(new LegacyFieldFormat("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_UL"), false);
        // The first setTextStyle argument matches textSize on the PCell cell beside it: 1 on rows
        // 9, 10 and 22, and 0 on rows 14 to 16.
        joinedTextItem.setTextStyle(1, color);

        item = chartModel.addLineShape(10, 1, 0, 27);
        item.text = "Band/Width";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(10, 1, 30, 34);
        // bindBandWidth takes a band key and a bandwidth key, each with its own boolean, and binds
        // both to this one cell.
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::LTE_Band_PCell_UL", joinedTextItem, false,
                "LTE::Serving_Cell::LTE_Bandwidth_PCell_UL", false);
        joinedTextItem.textSize = 1;
        joinedTextItem.textGravity = 2;

        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        joinedTextItem = chartModel.addArcShape(10, 1, 65, 34);
        MetricRegistry.bindBandWidth("LTE::Serving_Cell::SCC::LTE_Band_SCell1_UL", joinedTextItem, false,
                "LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_UL", false);
        joinedTextItem.setTextStyle(1, color);

        item = chartModel . addLineShape(11, 1, 0, 27);
        item . text = "TxPower";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(11, 1, 30, 34);
        // With the "%.1f dBm" pattern a reading of 21.37 shows as "21.4 dBm"; like the error bars,
        // these set no range.
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_Power_Tx_PUSCH_PCell", -1, "%.1f dBm");

        progressItem = chartModel.addRectShape(11, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_Power_Tx_PUSCH_SCell1", -1, "%.1f dBm");

        item = chartModel . addLineShape(12, 1, 0, 27);
        item . text = "ReTx Rate";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(12, 1, 30, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_ReTx_Rate_PCell_UL", -1, "%.1f %%");

        progressItem = chartModel.addRectShape(12, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_ReTx_Rate_SCell1_UL", -1, "%.1f %%");

        item = chartModel.addLineShape(13, 1, 0, 27);
        item.text = "RB";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(13, 1, 30, 34);
        int color13 = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_RB_Num_PCell_UL");
        progressItem.setRange(color13, 100);

        progressItem = chartModel.addRectShape(13, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_RB_Num_SCell1_UL");
        progressItem.setRange(color13, 100);

        item = chartModel.addLineShape(14, 1, 0, 27);
        item.text = "Antennas";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(14, 1, 30, 34);
        // On rows 14 to 16 only, the PCell cell passes true as the last boolean; every other
        // binding on the page passes false.
        MetricRegistry.bindField("LTE::Uplink_Measurements::PCC::LTE_Num_Antenna_PCell_UL", joinedTextItem, true);
        joinedTextItem.textSize = 0;
        joinedTextItem.textGravity = 2;

        joinedTextItem = chartModel.addArcShape(14, 1, 65, 34);
        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        joinedTextItem.setItem(new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_Num_Antenna_SCell1_UL"), false);
        joinedTextItem.setTextStyle(0, color);

        item = chartModel.addLineShape(15, 1, 0, 27);
        item.text = "Hopping";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(15, 1, 30, 34);
        joinedTextItem.setItem(new Formats.OnOffFormat("LTE::Uplink_Measurements::PCC::LTE_Hopping_Flag_PCell_UL"), true);
        joinedTextItem.textSize = 0;
        joinedTextItem.textGravity = 2;

        joinedTextItem = chartModel.addArcShape(15, 1, 65, 34);
        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        joinedTextItem.setItem(new Formats.OnOffFormat("LTE::Uplink_Measurements::SCC::LTE_Hopping_Flag_SCell1_UL"), false);
        joinedTextItem.setTextStyle(0, color);

        // Modulation

        item = chartModel.addLineShape(16, 1, 0, 27);
        item.text = "Modulation";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(16, 1, 30, 34);
        joinedTextItem.setItem(new LteBands.Modulation("LTE::Uplink_Measurements::PCC::LTE_Modulation_Avg_PCell_UL"), true);
        joinedTextItem.textSize = 0;
        joinedTextItem.textGravity = 2;

        joinedTextItem = chartModel.addArcShape(16, 1, 65, 34);
        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        joinedTextItem.setItem(new LteBands.Modulation("LTE::Uplink_Measurements::SCC::LTE_Modulation_Avg_SCell1_UL"), false);
        joinedTextItem.setTextStyle(0, color);

        // MCS

        item = chartModel.addLineShape(17, 1, 0, 27);
        item.text = "MCS";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        int color17 = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        progressItem = chartModel.addRectShape(17, 1, 30, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_MCS_Average_PCell_UL");
        // The per-carrier MCS and CQI rows keep the 32 bound used for overall MCS; color17 and
        // color18 hold the same deep blue as color3.
        progressItem.setRange(color17, 32);

        progressItem = chartModel.addRectShape(17, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_MCS_Average_SCell1_UL");
        progressItem.setRange(color17, 32);

        item = chartModel.addLineShape(18, 1, 0, 27);
        item.text = "CQI";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        int color18 = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());
        progressItem = chartModel.addRectShape(18, 1, 30, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_CQI_PCell_UL");
        progressItem.setRange(color18, 32);

        progressItem = chartModel.addRectShape(18, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_CQI_SCell1_UL");
        progressItem.setRange(color18, 32);

        item = chartModel.addLineShape(19, 1, 0, 27);
        item.text = "16Q Usage";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(19, 1, 30, 34);
        // Rows 19 to 21 pair the percentage pattern with a 100 bound and all reuse color18, so a
        // usage of 37.26 reads "37.3 %".
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_ModUsage_16QAM_PCell_UL", -1, "%.1f %%");
        progressItem.setRange(color18, 100);

        progressItem = chartModel.addRectShape(19, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_ModUsage_16QAM_SCell1_UL", -1, "%.1f %%");
        progressItem.setRange(color18, 100);

        item = chartModel.addLineShape(20, 1, 0, 27);
        item.text = "64Q Usage";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(20, 1, 30, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_ModUsage_64QAM_PCell_UL", -1, "%.1f %%");
        progressItem.setRange(color18, 100);

        progressItem = chartModel.addRectShape(20, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_ModUsage_64QAM_SCell1_UL", -1, "%.1f %%");
        progressItem.setRange(color18, 100);

        item = chartModel.addLineShape(21, 1, 0, 27);
        item.text = "256Q Usage";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        progressItem = chartModel.addRectShape(21, 1, 30, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::PCC::LTE_ModUsage_256QAM_PCell_UL", -1, "%.1f %%");
        progressItem.setRange(color18, 100);

        progressItem = chartModel.addRectShape(21, 1, 65, 34);
        progressItem.dataProperty = new LegacyFieldFormat("LTE::Uplink_Measurements::SCC::LTE_ModUsage_256QAM_SCell1_UL", -1, "%.1f %%");
        progressItem.setRange(color18, 100);

        item = chartModel.addLineShape(22, 1, 0, 27);
        item.text = "Throughput";
        item . textSizeLevel = 0;
        item . gravityLevel = 1;

        joinedTextItem = chartModel.addArcShape(22, 1, 30, 34);
        // Row 22 closes the page with per-carrier throughput, and the SCell cell is again styled
        // with setTextStyle after binding.
        MetricRegistry.setScaledItem(5, "LTE::Uplink_Measurements::PCC::LTE_PhyThroughput_PCell_UL", joinedTextItem, false);
        joinedTextItem.textSize = 1;
        joinedTextItem.textGravity = 2;

        joinedTextItem = chartModel.addArcShape(22, 1, 65, 34);
        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        MetricRegistry.setScaledItem(5, "LTE::Uplink_Measurements::SCC::LTE_PhyThroughput_SCell1_UL", joinedTextItem, false);
        joinedTextItem.setTextStyle(1, color);
    }
}
