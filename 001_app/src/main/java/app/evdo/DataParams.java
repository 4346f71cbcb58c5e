/*
 * Builds the EV-DO data screen. It shows error-rate cells and instantaneous throughput cells bound
 * to EvDo::Traffic_Channel keys, then a trend chart that plots the same Rx and Tx throughput keys
 * as two series over one shared ruler.
 */
package app.evdo;

import android.content.Context;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

import app.chart.ChartFragment;
import app.chart.TextItem;
import app.chart.TrendChartItem;
import app.chart.JoinedTextItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;

public class DataParams extends ChartFragment {

    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.evdo_1xev_data);
    }

    @Override
    public final String getSubtitle() {
        return "1xEVData";
    }

    @Override
    public final void setupContext(Context context) {

        TextItem t = chartModel.addLineShape(0, 2, 10, 80);
        t.text = resolveString(R.string.evdo_1xev_data);
        t.setCenteredText(2, 0xffbebebe);

        // Frame Error Rate
        t = chartModel.addLineShape(2, 1, 0, 49F);
        t.text = "Frame Error Rate";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Retransmitted Rate
        t = chartModel.addLineShape(2, 1, 50, 49F);
        t.text = "Retransmitted Rate";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        JoinedTextItem mt = chartModel.addArcShape(3, 1, 0, 49F);
        // In "%.1f %%", the %% emits a literal percent sign, so 2.345 renders as "2.3 %".
        MetricRegistry.addFormattedField("EvDo::Traffic_Channel::EV_RLP_Rx_Error_Rate", "%.1f %%", -1, mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        mt = chartModel.addArcShape(3, 1, 50, 49F);
        MetricRegistry.addFormattedField("EvDo::Traffic_Channel::EV_RLP_Tx_Error_Rate", "%.1f %%", -1, mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Instantaneous Throughput Rx/Tx
        t = chartModel.addLineShape(4, 1, 0, 99F);
        t.text = "Instant. Throughput Rx/Tx";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        // The Rx and Tx cells sit at 0/45 and 54/45, narrower than the 49-wide halves above. They
        // use gravity 1 on the left and 0 on the right, instead of the 2 used everywhere else.
        mt = chartModel.addArcShape(5, 1, 0, 45F);
        // Both throughput cells go through addFieldWithKind with kind 3, and the same two keys
        // also feed the chart series below.
        MetricRegistry.addFieldWithKind(3, "EvDo::Traffic_Channel::EV_RLP_Rx_Throughput_Instantaneous", mt, true);
        mt.textSize = 1;
        mt.textGravity = 1;
        mt = chartModel.addArcShape(5, 1, 54F, 45F);
        MetricRegistry.addFieldWithKind(3, "EvDo::Traffic_Channel::EV_RLP_Tx_Throughput_Instantaneous", mt, true);
        mt.textSize = 1;
        mt.textGravity = 0;

        TrendChartItem tt = chartModel.addPointShape(7, 10, 99);
        // The ruler is created once and passed to both series, so Rx and Tx share it; each series
        // colour is resolved against the context's theme.
        LabelItem ruler = tt.addAnnotationPoint(20F, 0);
        tt.gridStepY = 5;
        tt.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme()),
                new LegacyFieldFormat("EvDo::Traffic_Channel::EV_RLP_Rx_Throughput_Instantaneous"),
                "Thpt Rx", 3000, ruler);
        tt.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()),
                new LegacyFieldFormat("EvDo::Traffic_Channel::EV_RLP_Tx_Throughput_Instantaneous"),
                "Thpt Tx", 3000, ruler);

    }
}
