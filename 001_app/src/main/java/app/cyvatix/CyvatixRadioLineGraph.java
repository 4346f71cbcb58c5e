/*
 * Builds a chart screen with a centered heading over one trend chart that plots NR downlink signal
 * power, downlink signal quality and uplink transmit power. setupContext places a text item and
 * the trend chart on chartModel, creates three annotation labels on that chart, and binds five
 * metric paths through MetricRegistry. Each series gets a color, a legend name and the label it is
 * grouped under. It also copies the localized heading into title, which getRootTitle then prefers
 * over the string resource.
 */
package app.cyvatix;

import android.content.Context;

import app.chart.axis.LabelItem;
import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import metrics.MetricRegistry;

import com.zaldelia.QuickTest.R;

/**
 * Chart业务逻辑类
 */
public class CyvatixRadioLineGraph extends ChartFragment {

    /**
     * Stays empty until setupContext runs, so before that getRootTitle falls back to the string
     * resource.
     */
    public String title = "";

    @Override
    public final String getSubtitle() {
        return "CYVATIX_RadioLineGraph";
    }

    @Override
    public final String getRootTitle(Context context) {
        return title.isEmpty() ? context.getString(R.string.cyvatix_radio_line_graph) : title;
    }

    @Override
    public final void setupContext(Context context) {
        TextItem textItem = chartModel.addTextItem(0.0F, 2.0F, 10.0F, 80.0F);
        textItem.text = getString(R.string.cyvatix_radio_line_graph);
        title = getString(R.string.cyvatix_radio_line_graph);
        textItem.setCenteredText(2, 0xffbebebe);
        TrendChartItem trendChartItemPower = chartModel.addTrendChart(2.0F, 16.0F, 99.0F);
        // Both RSRP series share this label; later series pass qualityLabel or txPowerLabel
        // instead, but all five are drawn on the same trend chart.
        LabelItem powerLabel = trendChartItemPower.addAnnotation("RSRP[dBm]", 0.0F, -150.0F, true, false);
        trendChartItemPower.gridStepY = 5;

        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_SS_RSRP", trendChartItemPower, context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()), "SS-RSRP", powerLabel);
        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_CSI_RSRP", trendChartItemPower, context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()), "CSI-RSRP", powerLabel);

        LabelItem qualityLabel = trendChartItemPower.addAnnotation("SINR[dB]", 50.0F, -50.0F, true, false);
        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_SS_SINR", trendChartItemPower, context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()), "SS-SINR", qualityLabel);
        // The SSB beam SINR metric is drawn under the "SSB-Beam-SINR" legend label.
        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_SSB_Beam_SINR", trendChartItemPower, context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()), "SSB-Beam-SINR", qualityLabel);

        // Its two flags are false, true, the reverse of the RSRP and SINR labels.
        LabelItem txPowerLabel = trendChartItemPower.addAnnotation("TxPower[dBm]", 40.0F, -35.0F, false, true);
        MetricRegistry.addSeries("NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH", trendChartItemPower, context.getResources().getColor(android.R.color.holo_purple, context.getTheme()), "PUSCH TxPower", txPowerLabel);
    }
}
