/*
 * Fills the inherited chartModel with a WCDMA serving-cell grid in setupContext. Row 0 holds the
 * headings Band and UARFCN DL/UL over their values in row 1. Row 2 holds five headings over five
 * values in row 3, at third arguments 0, 20, 40, 60 and 80, each with fourth argument 19. Values
 * are either JoinedTextItem cells fed by a FieldValueFormatter or MetricRegistry, or addRectShape
 * cells holding a LegacyFieldFormat.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.FieldValueFormatter;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class WcdmaServingCellPage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        // band
        TextItem b0 = chartModel.addLineShape(0, 1, 0, 49);
        b0.text = "Band";
        b0.textSizeLevel = 0;
        b0.gravityLevel = 2;

        TextItem b1 = chartModel.addLineShape(0, 1, 50, 49);
        b1.text = "UARFCN DL/UL";
        b1.textSizeLevel = 0;
        b1.gravityLevel = 2;

        JoinedTextItem v1 = chartModel.addArcShape(1, 1, 0, 49);
        v1.textSize = 1;
        v1.textGravity = 2;
        // This uses the same second argument, 7, that the TD-SCDMA pages give their band key.
        FieldValueFormatter f1 = new FieldValueFormatter("WCDMA::Serving_Cell::Uu_BandIndicator", 7);
        v1.setItem(f1, true);

        JoinedTextItem v2 = chartModel.addArcShape(1, 1, 50, 49);
        v2.textSize = 1;
        v2.textGravity = 2;
        // The DL UARFCN (true) and UL UARFCN (false) share one cell. No separator is set on v2,
        // unlike the " x " on the LTE antenna cell.
        MetricRegistry.addPair("WCDMA::Serving_Cell::Uu_UARFCN_DL", v2, true, "WCDMA::Serving_Cell::Uu_UARFCN_UL", false);

        TextItem b3 = chartModel.addLineShape(2, 1, 0, 19);
        b3.text = "RSSI";
        b3.textSizeLevel = 0;
        b3.gravityLevel = 2;

        TextItem b4 = chartModel.addLineShape(2, 1, 20, 19);
        b4.text = "TxPower";
        b4.textSizeLevel = 0;
        b4.gravityLevel = 2;

        TextItem b5 = chartModel.addLineShape(2, 1, 40, 19);
        b5.text = "C/I";
        b5.textSizeLevel = 0;
        b5.gravityLevel = 2;

        TextItem b6 = chartModel.addLineShape(2, 1, 60, 19);
        b6.text = "SIR";
        b6.textSizeLevel = 0;
        b6.gravityLevel = 2;


        // Each row-2 heading ends one short of the next: for example 60 + 19 = 79 before 80, and
        // 80 + 19 = 99 at the end.
        TextItem b7 = chartModel.addLineShape(2, 1, 80, 19);
        b7.text = "BLER";
        b7.textSizeLevel = 0;
        b7.gravityLevel = 2;

        chartModel.addRectShape(3, 1, 0, 19).item = new LegacyFieldFormat("WCDMA::Downlink_Measurements::UTRA_UE_CarrierRSSI", -1, "%.0f dBm");

        chartModel.addRectShape(3, 1, 20, 19).item = new LegacyFieldFormat("WCDMA::Downlink_Measurements::UE_TxPower", -1, "%.0f dBm");

        JoinedTextItem v8 = chartModel.addArcShape(3, 1, 40, 19);
        v8.textSize = 1;
        v8.textGravity = 2;
        // This cell reads Uu_UL_Interference through addFormatted with "%d dBm", so it needs an
        // integral value, while its rect neighbours use "%.0f".
        MetricRegistry.addFormatted("WCDMA::Uplink_Measurements::Uu_UL_Interference", "%d dBm", 0xFFFFFFFF, v8, true);

        chartModel.addRectShape(3, 1, 60, 19).item = new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_SIR", -1, "%.0f dB");

        // "%%" gives a literal percent sign after the rounded value, so 0.4 reads "0 %".
        chartModel.addRectShape(3, 1, 80, 19).item = new LegacyFieldFormat("WCDMA::Downlink_Measurements::Uu_TrCh_DownlinkBlerAgg", -1, "%.0f %%");
    }
}
