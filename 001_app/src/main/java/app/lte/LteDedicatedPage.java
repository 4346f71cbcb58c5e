/*
 * Lays out a dashboard of LTE connected-mode measurements in numbered rows. Text titles head each
 * pair of columns, with downlink on the left and uplink on the right. Under them, percentage bars
 * and text cells show cyclic prefix usage, SINR, transmit power and modulation usage, and a trend
 * chart of six series fills the bottom. Every value cell is bound to a measurement through a
 * LegacyFieldFormat that holds the metric name, an index and a printf-style pattern. The title
 * field is cached during setup and preferred by getRootTitle over the string resource.
 */
package app.lte;

import android.content.Context;
import androidx.annotation.NonNull;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.ProgressItem;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import app.labels.LteBands;
import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

public class LteDedicatedPage extends ChartFragment {
    /**
     * Empty until setupContext assigns it; getRootTitle falls back to the resource while it is
     * empty.
     */
    public String title = "";

    @NonNull
    @Override
    public final String getRootTitle(@NonNull Context context) {
        if (!title.isEmpty())
            return title;
        return context.getString(R.string.lte_dedicated_mode);
    }

    @Override
    public final String getSubtitle() {
        return "LTEDedicated";
    }

    @Override
    public final void setupContext(@NonNull Context context) {
        // This one deep blue is passed to every progress bar on the page.
        int color = context.getResources().getColor(R.color.color_deep_blue, context.getTheme());

        TextItem head = chartModel.addLineShape(0, 2, 10, 80);
        head.text = getString(R.string.lte_dedicated_mode);
        title = getString(R.string.lte_dedicated_mode);
        head.setCenteredText(2, 0xFFBEBEBE);

        // The left title takes third argument 0 and the right one 50, both 49 wide; the value
        // cells below reuse these spans so each value sits under its column title.
        TextItem dlTitle = chartModel.addLineShape(2, 1, 0, 49);
        dlTitle.text = "Norm/Ext DL CP";
        dlTitle.textSizeLevel = 0;
        dlTitle.gravityLevel = 2;
        TextItem ulTitle = chartModel.addLineShape(2, 1, 50, 49);
        ulTitle.text = "Current UL CP";
        ulTitle.textSizeLevel = 0;
        ulTitle.gravityLevel = 2;

        // The two downlink cyclic prefix bars split the left span (0 and 25, each 24 wide). Both
        // get a range of 100 because the values are percentages; "%.0f %%" prints 87.4 as "87 %".
        ProgressItem dlItem1 = chartModel.addRectShape(3, 1, 0, 24);
        dlItem1.setRange(color, 100);
        dlItem1.valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_CP_Normal_Usage", -1, "%.0f %%");
        ProgressItem dlItem2 = chartModel.addRectShape(3, 1, 25, 24);
        dlItem2.setRange(color, 100);
        dlItem2.valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_CP_Extended_Usage", -1, "%.0f %%");

        // The uplink prefix is a mode rather than a share, so it is shown as text through
        // LteBands.CyclicPrefix instead of a bar.
        JoinedTextItem ulItem = chartModel.addArcShape(3, 1, 50, 49);
        ulItem.setItem(new LteBands.CyclicPrefix("LTE::Uplink_Measurements::LTE_CyclicPrefix_Mode_UL"), true);
        ulItem.textSize = 1;
        ulItem.textGravity = 2;

        TextItem sinr = chartModel.addLineShape(4, 1, 0, 49);
        sinr.text = "RS SINR";
        sinr.textSizeLevel = 0;
        sinr.gravityLevel = 2;
        TextItem txPower = chartModel.addLineShape(4, 1, 50, 49);
        txPower.text = "PUSCH/PUCCH TxPower";
        txPower.textSizeLevel = 0;
        txPower.gravityLevel = 2;

        // SINR fills the whole left span, while PUSCH and PUCCH power split the right span at 50
        // and 75. "%.1f" prints 12.34 as "12.3 dB".
        chartModel.addRectShape(5, 1, 0, 49).valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_SINR_PCell", -1, "%.1f dB");
        chartModel.addRectShape(5, 1, 50, 24).valueFormat = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_Power_Tx_PUSCH", -1, "%.1f dBm");
        chartModel.addRectShape(5, 1, 75, 24).valueFormat = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_Power_Tx_PUCCH", -1, "%.1f dBm");

        TextItem dlModulation = chartModel.addLineShape(6, 1, 0, 49);
        dlModulation.text = "QPSK/16/64QAM DL";
        dlModulation.textSizeLevel = 0;
        dlModulation.gravityLevel = 2;
        TextItem ulModulation = chartModel.addLineShape(6, 1, 50, 49);
        ulModulation.text = "QPSK/16/64QAM UL";
        ulModulation.textSizeLevel = 0;
        ulModulation.gravityLevel = 2;

        // Offsets 0, 16 and 32 with widths 15.5, 15.5 and 17 cover 0 to 49 (32 + 17 = 49), the
        // same span as the DL title above. The uplink trio at 50, 66 and 82 mirrors this on the
        // right.
        ProgressItem dl1 = chartModel.addRectShape(7, 1, 0, 15.5f);
        dl1.valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_QPSK_PCell_DL", -1, "%.0f %%");
        dl1.setRange(color, 100);
        ProgressItem dl2 = chartModel.addRectShape(7, 1, 16, 15.5f);
        dl2.valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_16QAM_PCell_DL", -1, "%.0f %%");
        dl2.setRange(color, 100);
        ProgressItem dl3 = chartModel.addRectShape(7, 1, 32, 17);
        dl3.valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_64QAM_PCell_DL", -1, "%.0f %%");
        dl3.setRange(color, 100);

        ProgressItem ul1 = chartModel.addRectShape(7, 1, 50, 15.5f);
        ul1.valueFormat = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_ModUsage_QPSK_UL", -1, "%.0f %%");
        ul1.setRange(color, 100);
        ProgressItem ul2 = chartModel.addRectShape(7, 1, 66, 15.5f);
        ul2.valueFormat = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_ModUsage_16QAM_UL", -1, "%.0f %%");
        ul2.setRange(color, 100);
        ProgressItem ul3 = chartModel.addRectShape(7, 1, 82, 16.5f);
        ul3.valueFormat = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_ModUsage_64QAM_UL", -1, "%.0f %%");
        ul3.setRange(color, 100);

        TextItem dl256Title = chartModel.addLineShape(8, 1, 0, 49);
        dl256Title.text = "256/1024QAM DL";
        dl256Title.textSizeLevel = 0;
        dl256Title.gravityLevel = 2;

        TextItem ul256Title = chartModel.addLineShape(8, 1, 50, 49);
        ul256Title.text = "256QAM UL";
        ul256Title.textSizeLevel = 0;
        ul256Title.gravityLevel = 2;

        // Two downlink bars (256 and 1024QAM) split the left span, and the single 256QAM uplink
        // bar below takes the full right span.
        ProgressItem dl256Value = chartModel.addRectShape(9, 1, 0, 24);
        dl256Value.valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_256QAM_PCell_DL", -1, "%.0f %%");
        dl256Value.setRange(color, 100);
        ProgressItem dl1024Value = chartModel.addRectShape(9, 1, 25, 24);
        dl1024Value.valueFormat = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_1024QAM_PCell_DL", -1, "%.0f %%");
        dl1024Value.setRange(color, 100);

        ProgressItem ul256Value = chartModel.addRectShape(9, 1, 50, 49);
        ul256Value.valueFormat = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_ModUsage_256QAM_UL", -1, "%.0f %%");
        ul256Value.setRange(color, 100);

        // All six series share percentAxis, including the resource block count, and gridStepY 5
        // sets the spacing of horizontal grid lines on it.
        TrendChartItem chartItem = chartModel.addPointShape(11, 10, 99);
        LabelItem percentAxis = chartItem.addAnnotationPoint(100, 0);
        chartItem.gridStepY = 5;
        // Chart series use the one-argument LegacyFieldFormat, with no index or pattern, unlike
        // the text cells above. The modulation series pass 3000 as the fourth argument and the
        // resource block series passes 5000.
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()),
                new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_64QAM_PCell_DL"), "64QAM DL(%)", 3000, percentAxis);
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()),
                new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_256QAM_PCell_DL"), "256QAM DL(%)", 3000, percentAxis);
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()),
                new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_ModUsage_1024QAM_PCell_DL"), "1024QAM DL(%)", 3000, percentAxis);
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()),
                new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_ModUsage_64QAM_UL"), "64QAM UL(%)", 3000, percentAxis);
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()),
                new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_ModUsage_256QAM_UL"), "256QAM UL(%)", 3000, percentAxis);
        chartItem.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()),
                new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_RB_Num_PCell_DL"), "Resource Blocks", 5000, percentAxis);
    }
}
