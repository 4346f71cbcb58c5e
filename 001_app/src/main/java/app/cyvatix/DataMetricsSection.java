/*
 * Builds a small throughput table on the inherited chart model: a centred title, a units note,
 * column headers LTE, NR and Total, then a Downlink row and an Uplink row. Their value cells are
 * bound to physical-throughput field keys through MetricRegistry with one decimal place. The Total
 * column reads the MRDC keys and is drawn in the theme's holo_purple colour, set through one
 * setTextStyle call instead of the separate fields used elsewhere.
 */
package app.cyvatix;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import metrics.MetricRegistry;
import com.zaldelia.QuickTest.R;

public class DataMetricsSection extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        // Resources.getColor(int, Theme) resolves the colour against the current theme; it is read
        // once and shared by both Total cells.
        int lineColor = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());

        TextItem text_title = chartModel.addLineShape(0, 2, 10, 80);

        {
            text_title.text = w(R.string.cyvatix_data_metrics);
            text_title.setCenteredText(2, 0xFFBEBEBE);
        }

        // Column layout is labels at start 0 with span 20, then three data columns starting at 21,
        // 48 and 74, each spanning 26, and every row below reuses these numbers.
        TextItem text_label = chartModel.addLineShape(2, 1, 0, 20);
        {
            text_label.text = "U: Mbps";
            text_label.setCenteredText(0, 0xFFBEBEBE);
        }

        {
            TextItem text_header = chartModel.addLineShape(2, 1, 21, 26);
            text_header.text = "LTE";
            text_header.textStyle = 0;
            text_header.alignment = 2;
        }
        {
            TextItem text_header = chartModel.addLineShape(2, 1, 48, 26);
            text_header.text = "NR";
            text_header.textStyle = 0;
            text_header.alignment = 2;
        }
        {
            TextItem text_header = chartModel.addLineShape(2, 1, 74, 26);
            text_header.text = "Total";
            text_header.textStyle = 0;
            text_header.alignment = 2;
        }
        {
            TextItem downlink_label = chartModel.addLineShape(3, 1, 0, 20);
            downlink_label.text = "Downlink";
            downlink_label.textStyle = 0;
            downlink_label.alignment = 1;
        }
        {
            JoinedTextItem text_data = chartModel.addArcShape(3, 1, 21, 26);
            // %.1f keeps one decimal, so 87.46 shows as 87.5.
            MetricRegistry.addFormattedField("LTE::Downlink_Measurements::LTE_Physical_Throughput_DL", "%.1f", -1, text_data, true);
            text_data.textStyle = 1;
            text_data.alignment = 2;
        }
        {
            JoinedTextItem text_data = chartModel.addArcShape(3, 1, 48, 26);
            MetricRegistry.addFormattedField("NR5G::Downlink_Measurements::NR_Physical_Throughput_DL", "%.1f", -1, text_data, true);
            text_data.textStyle = 1;
            text_data.alignment = 2;
        }


        {

            JoinedTextItem text_data = chartModel.addArcShape(3, 1, 74, 26);
            // The total downlink cell reads the NR MRDC key rather than combining the LTE and NR
            // cells beside it.
            MetricRegistry.addFormattedField("NR5G::Downlink_Measurements::NR_MRDC_Physical_Throughput_DL", "%.1f", -1, text_data, true);

            text_data.setTextStyle(1, lineColor);
        }

        {
            TextItem uplink_label = chartModel.addLineShape(4, 1, 0, 20);
            uplink_label.text = "Uplink";
            uplink_label.textStyle = 0;
            uplink_label.alignment = 1;
        }
        {
            JoinedTextItem x_ul_thput = chartModel.addArcShape(4, 1, 21, 26);
            MetricRegistry.addFormattedField("LTE::Uplink_Measurements::LTE_Physical_Throughput_UL", "%.1f", -1, x_ul_thput, true);
            x_ul_thput.textStyle = 1;
            x_ul_thput.alignment = 2;
        }
        {
            JoinedTextItem x_ul_thput = chartModel.addArcShape(4, 1, 48, 26);
            MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::NR_Physical_Throughput_UL", "%.1f", -1, x_ul_thput, true);
            x_ul_thput.textStyle = 1;
            x_ul_thput.alignment = 2;
        }
        {
            JoinedTextItem x_ul_thput = chartModel.addArcShape(4, 1, 74, 26);
            // The uplink total mirrors the downlink total: MRDC key, same style and purple colour.
            MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::NR_MRDC_Physical_Throughput_UL", "%.1f", -1, x_ul_thput, true);

            x_ul_thput.setTextStyle(1, lineColor);
        }

    }

}
