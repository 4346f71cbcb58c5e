/*
 * Builds a trend chart of downlink and uplink throughput at the physical, MAC and PDCP layers,
 * plus a beam-index text cell. One TrendChartItem gets six series. Each series is fed from one
 * metric field through a LegacyFieldFormat, and all six share the same annotation point. The chart
 * and the text cell are both created once in setupContext.
 */
package app.drarilio;

import android.content.Context;

import app.chart.JoinedTextItem;
import app.chart.ChartFragment;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;

import com.zaldelia.sys.LegacyFieldFormat;

public class ThroughputGraphPage extends ChartFragment {
    public ThroughputGraphPage() {
    }

    @Override
    public final void setupContext(Context context) {
        // keyString gives this chart its own identifier, "NRSADataLineGraph", and editable is
        // switched on before any series is added.
        TrendChartItem th = chartModel.addPointShape(1, 10, 99);
        th.editable = true;
        th.keyString = "NRSADataLineGraph";

        // The single LabelItem returned here is passed to every series below, so all six share it.
        LabelItem stamp = th.addAnnotationPoint(2000, 0);
        th.gridStepY = 5;
        // Each series gets a distinct theme colour, its field, a legend text and the same 5000
        // argument. The DL and UL series of each layer are added one after the other.
        th.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme()),
                new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_Physical_Throughput_DL"), "Phy Thput DL", 5000, stamp);
        th.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_blue_light, context.getTheme()),
               new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Physical_Throughput_UL"), "Phy Thput UL", 5000, stamp);
        th.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_purple, context.getTheme()),
                new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_MAC_Throughput_DL"), "MAC Thput DL", 5000, stamp);
        th.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_light, context.getTheme()),
                new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_MAC_Throughput_UL"), "MAC Thput UL", 5000, stamp);
        th.addItemToAllSeries(context.getResources().getColor(android.R.color.holo_orange_dark, context.getTheme()),
                new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_PDCP_Throughput_DL"), "PDCP Thput DL", 5000, stamp);
        th.addItemToAllSeries(context.getResources().getColor(android.R.color.white, context.getTheme()),
                new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_PDCP_Throughput_UL"), "PDCP Thput UL", 5000, stamp);

        int color;
        color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        // This text cell is added after the chart, with 1 as its first argument and width 25. For
        // beam index 3 it reads "Beam: 3", drawn in the purple resolved on the line above.
        JoinedTextItem arc = chartModel.addArcShape(1, 1, 0, 25);
        MetricRegistry.registerFormatted("NR5G::Serving_Cell::NR_SSB_Beam_Index", "Beam: %d", -1, arc, true);
        arc.setTextStyle(0, color);
    }
}
