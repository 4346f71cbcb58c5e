/*
 * Lays out a summary panel on the chart model in setupContext: a title item, then captions for DL
 * and UL, then two value items. MetricRegistry keeps the value items filled with physical
 * throughput. Each DL/UL pair shares its first two position arguments, and its two items differ
 * only in the last two.
 */
package app.lte;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.zaldelia.QuickTest.R;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import metrics.MetricRegistry;

/**
 * Shows the LTE data metrics title with the DL and UL physical throughput values.
 */
public class LteMetricsPanelFragment extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        resources.getColor(android.R.color.holo_purple, theme);

        TextItem titleItem = chartModel.addTextItem(0, 2f, 10f, 80f);
        // The title comes from the same lte_data_metrics string that LteDataMetricsFragment uses
        // for its root title.
        titleItem.text = w(R.string.lte_data_metrics);
        titleItem.setStyle(2, -4276546);

        TextItem dlTitle = chartModel.addTextItem(2f, 1f, 0f, 49f);
        dlTitle.text = "Thput DL";
        dlTitle.textColor = 0;
        dlTitle.alignment = 2;
        TextItem ulTitle = chartModel.addTextItem(2f, 1f, 51f, 49f);
        ulTitle.text = "Thput UL";
        ulTitle.textColor = 0;
        ulTitle.alignment = 2;

        JoinedTextItem dlValue = chartModel.addValueItem(3f, 1f, 0f, 49f);
        // "%.1f Mbps" turns 12.34 into "12.3 Mbps". This differs from the per-cell tables, whose
        // "%.1fMbps" has no space.
        MetricRegistry.bindFormatted("LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", "%.1f Mbps", -1, dlValue, true);
        dlValue.mode = 1;
        dlValue.alignment = 2;
        JoinedTextItem ulValue = chartModel.addValueItem(3f, 1f, 51f, 49f);
        // Both value items pass the same format, the same -1 and true, so DL and UL render alike.
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_Physical_Throughput_UL", "%.1f Mbps", -1, ulValue, true);
        ulValue.mode = 1;
        ulValue.alignment = 2;
    }
}
