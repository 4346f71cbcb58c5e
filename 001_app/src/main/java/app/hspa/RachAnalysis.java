/*
 * Builds a WCDMA RACH analysis screen as rows of labels above bound value cells. It covers the
 * establishment cause, preamble counts and offset, transmit powers, message length, and AICH
 * status. setupContext lays the rows out top to bottom with a row counter and also stores the
 * localized title in the title field.
 */
package app.hspa;

import android.content.Context;
import metrics.MetricRegistry;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.FieldValueFormatter;
import com.zaldelia.QuickTest.R;

public class RachAnalysis extends ChartFragment {
    /**
     * Not final, unlike the other screens: setupContext writes the resource title into it, and
     * other code may assign it too.
     */
    public String title;

    public RachAnalysis() {
        this.title = "";
    }

    @Override
    public final String getRootTitle(Context context) {
        // Before setupContext runs, title is empty and the resource string is returned.
        // Afterwards, title holds that same string, so both branches give the same text unless
        // title is changed elsewhere.
        return this.title.isEmpty() ? context.getString(R.string.wcdma_rach_analysis) : title;
    }

    @Override
    public final String getSubtitle() {
        return "WCDMARACHAnalysis";
    }

    @Override
    public final void setupContext(Context context) {
        int line = 0;
        TextItem item;
        JoinedTextItem pi;

        item = chartModel.addLineShape(line, 2, 10, 80);
        item.text = getString(R.string.wcdma_rach_analysis);
        // Fetched a second time rather than copied from item.text. The result is the same resource
        // string.
        title = getString(R.string.wcdma_rach_analysis);
        item.setCenteredText(2, 0xffbebebe);
        // the title spans two rows, followed by an empty row
        line += 3;

        item = chartModel.addLineShape(line, 1, 10, 80);
        item.text = "Establish Cause";
        item.textSize = 0;
        item.textAlign = 2;
        line++;

        // The only value cell spanning the full 0 to 99 width, wider than its 10 to 80 label.
        pi = chartModel.addArcShape(line, 1, 0, 99);
        pi.setItem(new FieldValueFormatter("WCDMA::Dedicated_Radio_Link::Uu_RRC_EstablishmentCause", 3), true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        line++;

        int col = 0;
        // In this file, each two-cell row adds both cells and then advances the counter with a
        // separate line++.
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "Preamble Count";
        item.textSize = 0;
        item.textAlign = 2;
        col = 50;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "Max Preamble";
        item.textSize = 0;
        item.textAlign = 2;
        line++;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 49);
        MetricRegistry.bind("WCDMA::Uplink_Measurements::UE_RACH_Preamble_Count", pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 50;
        pi = chartModel.addArcShape(line, 1, col, 49);
        MetricRegistry.bind("WCDMA::Uplink_Measurements::UE_RACH_Preambles_Count_Max", pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        line++;

        col = 0;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "Preamble Offset";
        item.textSize = 0;
        item.textAlign = 2;
        col = 50;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "TxPower";
        item.textSize = 0;
        item.textAlign = 2;
        line++;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 49);
        // %d patterns expect integer values, so an offset of -3 is shown as "-3 dB".
        MetricRegistry.bindFormatted("WCDMA::Uplink_Measurements::UE_RACH_Preamble_Offset", "%d dB", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 50;
        pi = chartModel.addArcShape(line, 1, col, 49);
        MetricRegistry.bindFormatted("WCDMA::Uplink_Measurements::UE_RACH_TxPower", "%d dBm", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        line++;

        col = 0;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "Message Length";
        item.textSize = 0;
        item.textAlign = 2;
        col = 50;
        item = chartModel.addLineShape(line, 1, col, 49);
        item.text = "Max TxPower";
        item.textSize = 0;
        item.textAlign = 2;
        line++;

        col = 0;
        pi = chartModel.addArcShape(line, 1, col, 49);
        MetricRegistry.bindFormatted("WCDMA::Uplink_Measurements::UE_RACH_Message_Length", "%d ms", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        col = 50;
        pi = chartModel.addArcShape(line, 1, col, 49);
        MetricRegistry.bindFormatted("WCDMA::Uplink_Measurements::UE_RACH_Max_TxPower", "%d dBm", -1, pi, true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
        // one empty row before the AICH section
        line += 2;

        item = chartModel.addLineShape(line, 1, 10, 80);
        item.text = "AICH Status";
        item.textSize = 0;
        item.textAlign = 2;
        line++;

        // Uses the same 10 to 80 span as its label. The counter is not advanced after it, so rows
        // added below need a line++ first.
        pi = chartModel.addArcShape(line, 1, 10, 80);
        pi.setItem(new FieldValueFormatter("WCDMA::Uplink_Measurements::UE_RACH_AICH_Status", 4), true);
        pi.valueSize = 1;
        pi.valueAlign = 2;
    }
}
