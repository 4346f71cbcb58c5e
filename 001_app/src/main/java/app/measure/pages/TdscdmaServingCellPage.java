/*
 * Builds an eight-row TD-SCDMA serving-cell list on the inherited chartModel in setupContext. Each
 * row n has a label from addLineShape(n, 1, 0, 40) and a value cell at third argument 50. The band
 * and RRC state values reuse the keys and second arguments from TdscdmaDedicatedPage inside
 * JoinedTextItem cells. The other six rows assign a LegacyFieldFormat to an addRectShape item, and
 * where a pattern is given it keeps one decimal instead of the "%.0f" used on the dedicated page.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.FieldValueFormatter;
import com.zaldelia.sys.LegacyFieldFormat;

public class TdscdmaServingCellPage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        TextItem b1 = chartModel.addLineShape(0, 1, 0, 40);
        b1.text = "3GPP Band";
        b1.textSizeLevel = 0;
        b1.gravityLevel = 1;

        // Row 0's value has fourth argument 49, while rows 1 to 7 use 39, so this cell ends at 50
        // + 49 = 99 and the ones below end at 89.
        JoinedTextItem v1 = chartModel.addArcShape(0, 1, 50, 49);
        v1.textSize = 1;
        v1.textGravity = 2;
        v1.setItem(new FieldValueFormatter("TDSCDMA::Serving_Cell::Uu_TDD_BandIndicator", 7), true);

        TextItem b2 = chartModel.addLineShape(1, 1, 0, 40);
        b2.text = "RRC Status";
        b2.textSizeLevel = 0;
        b2.gravityLevel = 1;

        JoinedTextItem v2 = chartModel.addArcShape(1, 1, 50, 39);
        v2.textSize = 1;
        v2.textGravity = 2;
        v2.setItem(new FieldValueFormatter("TDSCDMA::Dedicated_Radio_Info::Uu_TDD_RRC_StateIndicator", 5), true);

        TextItem b3 = chartModel.addLineShape(2, 1, 0, 40);
        b3.text = "PCCPCH RSCP";
        b3.textSizeLevel = 0;
        b3.gravityLevel = 1;

        // "%.1f dBm" keeps one decimal, so -78.26 reads "-78.3 dBm".
        chartModel.addRectShape(2, 1, 50, 39).item = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_TDD_PCCPCH_RSCP", -1, "%.1f dBm");

        TextItem b4 = chartModel.addLineShape(3, 1, 0, 40);
        b4.text = "PCCPCH C/I";
        b4.textSizeLevel = 0;
        b4.gravityLevel = 1;

        // The C/I pattern's unit is "dB" rather than "dBm".
        chartModel.addRectShape(3, 1, 50, 39).item = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_PCCPCH_C2I", -1, "%.1f dB");

        TextItem b5 = chartModel.addLineShape(4, 1, 0, 40);
        b5.text = "TrCH BLER";
        b5.textSizeLevel = 0;
        b5.gravityLevel = 1;

        chartModel.addRectShape(4, 1, 50, 39).item = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_TDD_TrCh_DownlinkBLER", -1, "%.1f %%");

        TextItem b6 = chartModel.addLineShape(5, 1, 0, 40);
        b6.text = "Timeslot ISCP";
        b6.textSizeLevel = 0;
        b6.gravityLevel = 1;

        chartModel.addRectShape(5, 1, 50, 39).item = new LegacyFieldFormat("TDSCDMA::Timeslot_Measurements::Uu_Slot_ISCP", -1, "%.1f dBm");

        TextItem b7 = chartModel.addLineShape(6, 1, 0, 40);
        b7.text = "SIR Target";
        b7.textSizeLevel = 0;
        b7.gravityLevel = 1;

        // This is the only row here built with the single-argument LegacyFieldFormat, so it
        // supplies no pattern.
        chartModel.addRectShape(6, 1, 50, 39).item = new LegacyFieldFormat("TDSCDMA::Downlink_Measurements::Uu_TDD_TargetSIR");

        TextItem b8 = chartModel.addLineShape(7, 1, 0, 40);
        b8.text = "UE TxPower";
        b8.textSizeLevel = 0;
        b8.gravityLevel = 1;

        chartModel.addRectShape(7, 1, 50, 39).item = new LegacyFieldFormat("TDSCDMA::Uplink_Measurements::Uu_TDD_UETxPower", -1, "%.1f dBm");
    }
}
