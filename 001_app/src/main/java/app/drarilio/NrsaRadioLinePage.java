/*
 * Builds a trend-chart page of NR standalone radio-link values: a title row, then one chart
 * starting at row 2. The chart holds SS and CSI RSRP, SS and SSB-beam SINR, and PUSCH transmit
 * power, each series tied to one of three annotations. getRootTitle uses customTitle once
 * setupContext has filled it, and the string resource otherwise.
 */
package app.drarilio;

import android.content.Context;

import app.chart.axis.LabelItem;
import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import com.zaldelia.QuickTest.R;
import metrics.MetricRegistry;

public class NrsaRadioLinePage extends ChartFragment {

    public String customTitle = "";

    @Override
    public final String getRootTitle(Context context) {
        // customTitle is empty before setupContext runs, so the context's string resource is used
        // until then.
        if (!customTitle.isEmpty())
            return customTitle;

        return context.getString(R.string.nrsa_radio_line_graph);
    }

    @Override
    public final String getSubtitle() {
        return "NRSA_RadioLineGraph";
    }

    @Override
    public final void setupContext(Context context) {
        TextItem title = chartModel.addText(0, 2, 10, 80);
        title.text = w(R.string.nrsa_radio_line_graph);
        customTitle = w(R.string.nrsa_radio_line_graph);
        title.setCenteredText(2, 0xFFBEBEBE);

        // One chart sits below the two-row title, starting at row 2.
        TrendChartItem rsrp = chartModel.addTrendChart(2, 16, 99);
        // addSeries attaches each field to whatever label is current, so each series must follow
        // the annotation it belongs to. Reassigning label switches the annotation for every later
        // call.
        LabelItem label = rsrp.addAnnotation("RSRP[dBm]", 0, -150, true, false);
        rsrp.gridStepY = 5;
        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_SS_RSRP", rsrp, context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()), "SS-RSRP", label);
        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_CSI_RSRP", rsrp, context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()), "CSI-RSRP", label);
        // The two SINR series below belong to this label, not the RSRP one.
        label = rsrp.addAnnotation("SINR[dB]", 50, -50, true, false);

        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_SS_SINR", rsrp, context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()), "SS-SINR", label);
        // Field is the SSB beam SINR, and the legend shows "SSB-Beam-SINR".
        MetricRegistry.addSeries("NR5G::Downlink_Measurements::NR_SSB_Beam_SINR", rsrp, context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()), "SSB-Beam-SINR", label);
        // Only the PUSCH power series is drawn against this TxPower label.
        label = rsrp.addAnnotation("TxPower[dBm]", 40, -35, false, true);
        MetricRegistry.addSeries("NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH", rsrp, context.getResources().getColor(android.R.color.holo_purple, context.getTheme()), "PUSCH TxPower", label);
    }
}
