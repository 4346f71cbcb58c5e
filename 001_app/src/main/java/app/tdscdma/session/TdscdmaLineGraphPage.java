/*
 * Builds a TD-SCDMA trend-chart screen. After a title, setupContext adds one TrendChartItem,
 * creates three annotations on it, and attaches four MetricRegistry series. Each series is keyed
 * by a measurement name and has its own Android holo colour and legend text. Series given the same
 * annotation share it, so PCCPCH RSCP and Timeslot ISCP both use the Strength[dBm] one.
 */
package app.tdscdma.session;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.zaldelia.QuickTest.R;

import app.chart.TrendChartItem;
import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;

public class TdscdmaLineGraphPage extends ChartFragment {
    @Override
    public final String getSubtitle() {
        return "TDSCDMALineGraph";
    }

    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.tdscdma_line_graph);
    }

    @Override
    public final void setupContext(Context context) {
        {
            // This title passes 10 and 80 as float literals, where the cell config page's title
            // spans 0 with 99.
            TextItem item = chartModel.addLineShape(0.f, 2.f, 10.f, 80.f);
            item.text = getString(R.string.tdscdma_line_graph);
            item.setCenteredText(2, 0xffbebebe);
        }

        TrendChartItem chart = chartModel.addPointShape(2, 16, 99);

        // This takes 0 and -120 as its numeric arguments, while the C/I and TxPower annotations
        // take 30 and -30.
        LabelItem label = chart.addAnnotation("Strength[dBm]", 0.f, -120.f, true, false);
        // Resources.getColor with a Theme resolves each colour against the context's current
        // theme.
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        MetricRegistry.addSeries("TDSCDMA::Downlink_Measurements::Uu_TDD_PCCPCH_RSCP",
                chart, resources.getColor(android.R.color.holo_purple, theme),
                "PCCPCH RSCP", label
        );
        MetricRegistry.addSeries("TDSCDMA::Timeslot_Measurements::Uu_Slot_ISCP",
                chart, context.getResources().getColor(android.R.color.holo_red_light, context.getTheme()),
                "Timeslot ISCP", label
        );

        LabelItem label2 = chart.addAnnotation("C2I[dB]", 30.f, -30.f, true, false);
        MetricRegistry.addSeries("TDSCDMA::Downlink_Measurements::Uu_PCCPCH_C2I",
                chart, context.getResources().getColor(android.R.color.holo_green_dark, context.getTheme()),
                "PCCPCH C/I", label2
        );

        // This uses the same 30 and -30 as the C/I annotation but swaps both boolean flags, so
        // TxPower gets its own annotation instead of sharing label2.
        LabelItem label3 = chart.addAnnotation("TxPower[dBm]", 30.f, -30.f, false, true);
        MetricRegistry.addSeries("TDSCDMA::Uplink_Measurements::Uu_TDD_UETxPower",
                chart, context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()),
                "TxPower", label3
        );
    }
}
