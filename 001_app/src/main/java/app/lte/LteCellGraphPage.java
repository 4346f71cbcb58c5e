/*
 * Builds one chart page that plots LTE signal levels over time. setupContext places a centered
 * heading and a single trend chart. It then creates three labelled axes on that chart and
 * registers seven named measurement series with MetricRegistry, each with its own colour, legend
 * label and axis. The title field is filled during setup and read back by getRootTitle.
 */
package app.lte;

import android.content.Context;
import androidx.annotation.NonNull;
import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;

public class LteCellGraphPage extends ChartFragment {
    /**
     * Stays empty until setupContext runs; getRootTitle treats an empty value as not set yet.
     */
    public String title = "";

    @Override
    public final @NonNull String getRootTitle(@NonNull Context context) {
        if (!title.isEmpty())
            return title;
        return context.getString(R.string.lte_line_graph);
    }

    @Override
    public final @NonNull String getSubtitle() {
        return "LTECellGraphing";
    }

    @Override
    public final void setupContext(@NonNull Context context) {
        TextItem head = chartModel.addLineShape(0, 2, 10, 80);
        head.text = getString(R.string.lte_line_graph);
        title = getString(R.string.lte_line_graph);
        // 0xFFBEBEBE is an opaque light gray in Android's ARGB form.
        head.setCenteredText(2, 0xFFBEBEBE);

        TrendChartItem chartItem = chartModel.addPointShape(2, 16, 99);

        // The four RSRP and RSSI series below all take this axis, so primary and secondary cell
        // levels share one scale.
        LabelItem levelAxis = chartItem.addAnnotation("RSRP[dBm]", 0, -150, true, false);
        chartItem.gridStepY = 5;
        MetricRegistry.addSeries("LTE::Downlink_Measurements::LTE_RSRP_PCell", chartItem, context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()), "RSRP", levelAxis);
        MetricRegistry.addSeries("LTE::Downlink_Measurements::SCC::LTE_RSRP_SCell1", chartItem, context.getResources().getColor(android.R.color.holo_blue_light, context.getTheme()), "RSRP S1", levelAxis);
        MetricRegistry.addSeries("LTE::Downlink_Measurements::LTE_RSSI_PCell", chartItem, context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()), "RSSI", levelAxis);
        MetricRegistry.addSeries("LTE::Downlink_Measurements::SCC::LTE_RSSI_SCell1", chartItem, context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()), "RSSI S1", levelAxis);

        // SINR and TxPower axes get the same two numbers but different boolean flags, and each
        // axis carries only the series registered against it.
        LabelItem sinrAxis = chartItem.addAnnotation("SINR[dB]", 40, -35, true, false);
        MetricRegistry.addSeries("LTE::Downlink_Measurements::LTE_SINR_PCell", chartItem, context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()), "SINR", sinrAxis);
        MetricRegistry.addSeries("LTE::Downlink_Measurements::SCC::LTE_SINR_SCell1", chartItem, context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()), "SINR S1", sinrAxis);

        LabelItem txPowerAxis = chartItem.addAnnotation("TxPower[dBm]", 40, -35, false, true);
        MetricRegistry.addSeries("LTE::Uplink_Measurements::LTE_Power_Tx_PUSCH", chartItem, context.getResources().getColor(android.R.color.holo_purple, context.getTheme()), "PUSCH TxPower", txPowerAxis);
    }
}
