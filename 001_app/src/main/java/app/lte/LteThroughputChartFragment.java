/*
 * Sets up a trend chart that plots DL and UL physical throughput as two series. setupContext adds
 * the chart and creates one axis label. It then registers each metric key, wrapped in
 * LegacyFieldFormat, with its own color and caption.
 */
package app.lte;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import app.chart.axis.LabelItem;
import app.chart.ChartFragment;
import app.chart.TrendChartItem;
import com.zaldelia.sys.LegacyFieldFormat;

public class LteThroughputChartFragment extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        resources.getColor(android.R.color.holo_purple, theme);

        TrendChartItem trend = chartModel.addTrendChart(1, 10f, 99f);
        // This single LabelItem is handed to both series, so changing it affects the DL and UL
        // lines together.
        LabelItem axisLabel = trend.addAxisLabel(1000f, 0f);
        trend.gridStepY = 5;
        trend.addItemToAllSeries(
                context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()),
                new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_Physical_Throughput_DL"),
                "Thput DL",
                5000,
                axisLabel);
        // Same arguments as the DL series except color, key and caption, including the 5000.
        trend.addItemToAllSeries(
                context.getResources().getColor(android.R.color.holo_blue_light, context.getTheme()),
                new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_Physical_Throughput_UL"),
                "Thput UL",
                5000,
                axisLabel);
    }
}
