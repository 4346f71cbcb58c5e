/*
 * Draws a trend chart of four throughput series, MRDC and NR for both downlink and uplink, plus a
 * text cell showing the current SSB beam index. Each series gets its own theme colour and legend
 * text. All four share one annotation LabelItem, created first, so that label must exist before
 * the series are added.
 */
package app.cyvatix;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TrendChartItem;
import app.chart.axis.LabelItem;
import metrics.MetricRegistry;
import com.zaldelia.sys.LegacyFieldFormat;

public class ThroughputGraphSection extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        int lineColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());
        {
            TrendChartItem line_causes = chartModel.addPointShape(1, 10, 99);
            {
                {
                    line_causes.editable = true;

                    line_causes.keyString = "CYVATIXDataLineGraph";

                    LabelItem annotation = line_causes.addAnnotationPoint(2000, 0);

                    line_causes.gridStepY = 5;

                    final int color_dl = context.getResources().getColor(android.R.color.holo_red_dark, context.getTheme());

                    // Red shades mark downlink and blue shades uplink: dark red and light blue for
                    // MRDC, light red and dark blue for NR only; the keys match the Total and NR
                    // cells of DataMetricsSection.
                    line_causes.addItemToAllSeries(color_dl, new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_MRDC_Physical_Throughput_DL"), "DC Thput DL", 5000, annotation);


                    final int color_ul = context.getResources().getColor(android.R.color.holo_blue_light, context.getTheme());

                    line_causes.addItemToAllSeries(color_ul, new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_MRDC_Physical_Throughput_UL"), "DC Thput UL", 5000, annotation);


                    final int color_dl_nr = context.getResources().getColor(android.R.color.holo_red_light, context.getTheme());

                    line_causes.addItemToAllSeries(color_dl_nr, new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_Physical_Throughput_DL"), "NR Thput DL", 5000, annotation);


                    final int color_ul_nr = context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme());

                    line_causes.addItemToAllSeries(color_ul_nr, new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Physical_Throughput_UL"), "NR Thput UL", 5000, annotation);
                }
            }
        }

        JoinedTextItem cell = chartModel.addArcShape(1, 1, 0, 25);

        // Beam: %d prints the beam index as an integer, so 3 shows as Beam: 3, and the purple
        // lineColor is applied as the text colour.
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_SSB_Beam_Index", "Beam: %d", -1, cell, true);
        cell.setTextStyle(0, lineColor);
    }
}
