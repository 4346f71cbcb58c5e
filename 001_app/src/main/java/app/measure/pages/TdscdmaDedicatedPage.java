/*
 * Lays out a TD-SCDMA dedicated-mode panel in setupContext on the inherited chartModel. Row 0
 * holds the headings Band and RRC Status over two values in row 1. Row 2 holds four headings over
 * four values in row 3, and each value uses its heading's third and fourth arguments. The upper
 * two values are JoinedTextItem cells holding a FieldValueFormatter, and the lower four are
 * addRectShape cells holding a LegacyFieldFormat.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.FieldValueFormatter;
import com.zaldelia.sys.LegacyFieldFormat;

public class TdscdmaDedicatedPage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        // band
        TextItem b0 = chartModel.addLineShape(0, 1, 0, 49);
        b0.text = "Band";
        b0.textSizeLevel = 0;
        b0.gravityLevel = 2;

        TextItem b1 = chartModel.addLineShape(0, 1, 50, 49);
        b1.text = "RRC Status";
        b1.textSizeLevel = 0;
        b1.gravityLevel = 2;

        JoinedTextItem v1 = chartModel.addArcShape(1, 1, 0, 49);
        v1.textSize = 0;
        v1.textGravity = 2;
        // FieldValueFormatter takes a second argument: 7 for the band key and 5 for the RRC state
        // key. Both are added with true.
        v1.setItem(new FieldValueFormatter("TDSCDMA::Serving_Cell::Uu_TDD_BandIndicator", 7), true);

        JoinedTextItem v2 = chartModel.addArcShape(1, 1, 50, 49);
        v2.textSize = 0;
        v2.textGravity = 2;
        v2.setItem(new FieldValueFormatter("TDSCDMA::Dedicated_Radio_Info::Uu_TDD_RRC_StateIndicator", 5), true);

        TextItem b3 = chartModel.addLineShape(2, 1, 0, 24);
        b3.text = "TxPower";
        b3.textSizeLevel = 0;
        b3.gravityLevel = 2;

        TextItem b4 = chartModel.addLineShape(2, 1, 25, 24);
        b4.text = "ISCP";
        b4.textSizeLevel = 0;
        b4.gravityLevel = 2;

        TextItem b5 = chartModel.addLineShape(2, 1, 50, 24);
        b5.text = "SIR";
        b5.textSizeLevel = 0;
        b5.gravityLevel = 2;

        TextItem b6 = chartModel.addLineShape(2, 1, 75, 24);
        b6.text = "BLER";
        b6.textSizeLevel = 0;
        b6.gravityLevel = 2;

        // "%.0f dBm" rounds to whole units, so -83.7 reads "-84 dBm".
        chartModel.addRectShape(3, 1, 0, 24).item = new LegacyFieldFormat("TDSCDMA::Uplink_Measurements::Uu_TDD_UETxPower", -1, "%.0f dBm");

        chartModel.addRectShape(3, 1, 25, 24).item = new LegacyFieldFormat("TDSCDMA::Timeslot_Measurements::Uu_Slot_ISCP", -1, "%.0f dBm");

        // Target SIR uses the one-argument LegacyFieldFormat, so unlike the three cells beside it,
        // no pattern or unit is given here.
        chartModel.addRectShape(3, 1, 50, 24).item = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_TDD_TargetSIR");

        chartModel.addRectShape(3, 1, 75, 24).item = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_TDD_TrCh_DownlinkBLER", -1, "%.0f %%");
    }
}
