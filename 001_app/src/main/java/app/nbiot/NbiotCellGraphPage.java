/*
 * Builds a trend-chart page: a heading from a string resource, then one TrendChartItem. Four
 * measurement keys are registered on that chart, each with its own theme color, legend name and
 * axis annotation. RSRP and RSSI share the RSRP[dBm] annotation, while SINR and PUSCH TX power
 * each get their own.
 */
package app.nbiot;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;

public class NbiotCellGraphPage extends ChartFragment {
    @Override
    public final void setupContext(final Context context) {
        {
            TextItem t = chartModel.addLineShape(0, 2, 10, 80);
            t.text = context.getString(R.string.nb_cell_grahing);
            t.setCenteredText(2, -4276546);
        }

        // The chart passes 2 as its first argument, after the heading, which passed 0 and 2.
        // gridStepY is set once on the chart that all four series share.
        final TrendChartItem rsrpChart = chartModel.addPointShape(2, 16, 99);
        final LabelItem rsrp = rsrpChart.addAnnotation("RSRP[dBm]", 0, -150, true, false);
        rsrpChart.gridStepY = 5;
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // Resources.getColor(int, Theme) resolves the platform holo colors against the current
        // theme. This overload needs API level 23 or later.
        MetricRegistry.register("LTE::Downlink_Measurements::LTE_RSRP_PCell", rsrpChart, resources.getColor(android.R.color.holo_blue_dark, theme), "RSRP", rsrp);
        MetricRegistry.register("LTE::Downlink_Measurements::LTE_RSSI_PCell", rsrpChart, context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()), "RSSI", rsrp);

        final LabelItem sinr = rsrpChart.addAnnotation("SINR[dB]", 40, -35, true, false);
        MetricRegistry.register("LTE::Downlink_Measurements::LTE_SINR_PCell", rsrpChart, context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()), "SINR", sinr);

        // This annotation repeats the SINR range values 40 and -35 but swaps the two booleans:
        // false, true here against true, false there.
        final LabelItem tx_power = rsrpChart.addAnnotation("TxPower[dBm]", 40, -35, false, true);
        MetricRegistry.register("LTE::Uplink_Measurements::LTE_Power_Tx_PUSCH", rsrpChart, context.getResources().getColor(android.R.color.holo_purple, context.getTheme()), "PUSCH TxPower", tx_power);
    }

    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.nb_cell_grahing);
    }

    @Override
    public final String getSubtitle() {
        return "NBIoTCellGraphing";
    }

}
