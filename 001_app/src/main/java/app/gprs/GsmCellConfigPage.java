/*
 * Builds a fixed, read-only page of GSM serving-cell and cell-reselection settings on the
 * inherited chart model. setupContext adds a title row, then works in pairs of rows. The first row
 * of each pair is a label of static text from addLineShape. The row directly below it holds a
 * value from addArcShape, tied to a metric key either through a formatter object passed to setItem
 * or through MetricRegistry.bindFormatted. Each label cell reuses the third and fourth arguments
 * of the value cell beneath it, so the two stay aligned. Label rows use textSize 0 and value rows
 * textSize 1.
 */
package app.gprs;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.QuickTest.R;
import app.labels.FieldValueFormatter;
import app.labels.Formats;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class GsmCellConfigPage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        TextItem ti;
        JoinedTextItem fti;

        // The title row is the only cell that passes 2 as the second argument; every other cell
        // passes 1. It shows the same string resource that getRootTitle returns.
        ti = chartModel.addLineShape(0, 2, 10, 80);
        ti.text = w(R.string.gsm_cell_config);
        ti.setStyle(2, -4276546);

        ti = chartModel.addLineShape(2, 1, 10, 80);
        ti.text = "Band Class";
        ti.textSize = 0;
        ti.textGravity = 2;
        // Each value cell sits one row index below its label (label row 2, value row 3), and this
        // pairing repeats down to rows 12 and 13.
        fti = chartModel.addArcShape(3, 1, 10, 80);
        fti.setItem(new ValueLabels("GSM::Serving_Cell::ServBand", 23), true);
        fti.textSize = 1;
        fti.textGravity = 2;

        // Two-column rows place cells at offsets 0 and 50, each 49 wide.
        ti = chartModel.addLineShape(4, 1, 0, 49);
        ti.text = "QSearch_I";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(4, 1, 50, 49);
        ti.text = "QOffset";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(5, 1, 0, 49);
        fti.setItem(new FieldValueFormatter("GSM::Cell_Reselection_Info::Uu_QSearch_I", 1), true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(5, 1, 50, 49);
        fti.setItem(new FieldValueFormatter("GSM::Cell_Reselection_Info::Uu_FDD_Qoffset", 0), true);
        fti.textSize = 1;
        fti.textGravity = 2;

        ti = chartModel.addLineShape(6, 1, 0, 49);
        ti.text = "CRH";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(6, 1, 50, 49);
        ti.text = "RxLev Access Min";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(7, 1, 0, 49);
        // bindFormatted renders the metric through a pattern whose %d takes an integer and whose
        // trailing text carries the unit, so a hysteresis of 4 would show as "4 dB".
        MetricRegistry.bindFormatted("GSM::Cell_Reselection_Info::CellReselectHysteresis", "%d dB", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(7, 1, 50, 49);
        MetricRegistry.bindFormatted("GSM::Cell_Reselection_Info::CellRxLevAccessMin", "%d dBm", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;

        ti = chartModel.addLineShape(8, 1, 0, 49);
        ti.text = "Penalty Time";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(8, 1, 50, 49);
        ti.text = "CRO";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(9, 1, 0, 49);
        MetricRegistry.bindFormatted("GSM::Cell_Reselection_Info::CellPenaltyTime", "%d s", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(9, 1, 50, 49);
        MetricRegistry.bindFormatted("GSM::Cell_Reselection_Info::CellReselectionOffset", "%d dB", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;

        ti = chartModel.addLineShape(10, 1, 0, 49);
        ti.text = "CBA";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(10, 1, 50, 49);
        ti.text = "NECI";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(11, 1, 0, 49);
        // Barring and NECI use Formats classes through setItem rather than a pattern, so their
        // displayed text comes from those classes.
        fti.setItem(new Formats.OpenClosedFormat("GSM::Cell_Reselection_Info::CellBarAccess"), true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(11, 1, 50, 49);
        fti.setItem(new Formats.BooleanFormat("GSM::Cell_Reselection_Info::CellNECI"), true);
        fti.textSize = 1;
        fti.textGravity = 2;

        // The last pair of rows switches to three columns at offsets 0, 33 and 66, each 32 wide,
        // one per timer.
        ti = chartModel.addLineShape(12, 1, 0, 32);
        ti.text = "T3212";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(12, 1, 33, 32);
        ti.text = "T3168";
        ti.textSize = 0;
        ti.textGravity = 2;
        ti = chartModel.addLineShape(12, 1, 66, 32);
        ti.text = "T3192";
        ti.textSize = 0;
        ti.textGravity = 2;
        fti = chartModel.addArcShape(13, 1, 0, 32);
        // The pattern only appends the word decihours, so a raw 10 shows as "10 decihours" with no
        // conversion to hours.
        MetricRegistry.bindFormatted("GSM::Serving_Cell::CCH_T3212", "%d decihours", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(13, 1, 33, 32);
        MetricRegistry.bindFormatted("GSM::Serving_Cell::CCH_T3168", "%d ms", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
        fti = chartModel.addArcShape(13, 1, 66, 32);
        MetricRegistry.bindFormatted("GSM::Serving_Cell::CCH_T3192", "%d ms", -1, fti, true);
        fti.textSize = 1;
        fti.textGravity = 2;
    }

    /**
     * Returns a fixed identifier rather than a localized string.
     */
    @Override
    public final String getSubtitle() {
        return "GSMCellConfig";
    }

    /**
     * Reads the same string resource that the title row in setupContext shows, so the page title
     * and the on-page heading match.
     */
    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.gsm_cell_config);
    }
}
