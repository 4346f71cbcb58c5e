/*
 * Builds a four-row NR cell grid in setupContext on the inherited chartModel and does not read the
 * Context. Rows 0 and 2 hold headings from addLineShape. Rows 1 and 3 hold the values directly
 * below those headings, and each value reuses its heading's third and fourth arguments; for
 * example, the GSCN heading and its value both use 78 and 21. Values are either JoinedTextItem
 * cells fed by setItem or MetricRegistry, or addRectShape cells holding a LegacyFieldFormat. The
 * grid matches NrCellSummaryPage cell for cell, except that the band label here comes from
 * BandLabels2.BandLabel.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.BandLabels2;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class NrCellDetailPage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        // Within a row, a cell's third argument plus its fourth never goes past the next cell's
        // third argument: 0 + 25 = 25 comes before 26, 26 + 25 = 51 before 52, and 78 + 21 = 99 at
        // the end of the row.
        TextItem t1 = chartModel.addLineShape(0, 1, 0, 25);
        t1.text = "Band";
        t1.textSizeLevel = 0;
        t1.gravityLevel = 2;

        TextItem t2 = chartModel.addLineShape(0, 1, 26, 25);
        t2.text = "Freq.";
        t2.textSizeLevel = 0;
        t2.gravityLevel = 2;

        TextItem t3 = chartModel.addLineShape(0, 1, 52, 25);
        t3.text = "CBW";
        t3.textSizeLevel = 0;
        t3.gravityLevel = 2;

        TextItem t4 = chartModel.addLineShape(0, 1, 78, 21);
        t4.text = "GSCN";
        t4.textSizeLevel = 0;
        t4.gravityLevel = 2;

        // 1
        JoinedTextItem v1 = chartModel.addArcShape(1, 1, 0, 25);
        v1.textSize = 0;
        v1.textGravity = 2;
        // The band label is the only item on v1 and is added with false.
        v1.setItem(new BandLabels2.BandLabel("NR5G::Serving_Cell::NR_Band"), false);

        JoinedTextItem v2 = chartModel.addArcShape(1, 1, 26, 25);
        v2.textSize = 0;
        v2.textGravity = 2;
        MetricRegistry.addFormatted("NR5G::Serving_Cell::NR_Frequency_SSB", "%.2f MHz", 0xFFFFFFFF, v2, false);

        JoinedTextItem v3 = chartModel.addArcShape(1, 1, 52, 25);
        v3.textSize = 0;
        v3.textGravity = 2;
        // "%d" needs an integral value, unlike the "%.2f" used for the frequency cell, which would
        // show 3549.12 as "3549.12 MHz".
        MetricRegistry.addFormatted("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d MHz", 0xFFFFFFFF, v3, true);

        JoinedTextItem v4 = chartModel.addArcShape(1, 1, 78, 21);
        v4.textSize = 0;
        v4.textGravity = 2;
        MetricRegistry.addValue("NR5G::Serving_Cell::NR_GSCN_SSB", v4, true);

        // 2
        TextItem t5 = chartModel.addLineShape(2, 1, 0, 23);
        t5.text = "PUCCH Tx";
        t5.textSizeLevel = 0;
        t5.gravityLevel = 2;

        TextItem t6 = chartModel.addLineShape(2, 1, 23, 23);
        t6.text = "PUSCH Tx";
        t6.textSizeLevel = 0;
        t6.gravityLevel = 2;

        TextItem t7 = chartModel.addLineShape(2, 1, 46, 23);
        t7.text = "BLER";
        t7.textSizeLevel = 0;
        t7.gravityLevel = 2;

        // 70 + 10 = 80 lands exactly on the Ports heading, and 80 + 20 = 100 is the largest end
        // point on this page.
        TextItem t8 = chartModel.addLineShape(2, 1, 70, 10);
        t8.text = "TA";
        t8.textSizeLevel = 0;
        t8.gravityLevel = 2;

        TextItem t9 = chartModel.addLineShape(2, 1, 80, 20);
        t9.text = "Ports";
        t9.textSizeLevel = 0;
        t9.gravityLevel = 2;

        // 3
        chartModel.addRectShape(3, 1, 0, 23).item = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUCCH", -1, "%.0f dBm");

        chartModel.addRectShape(3, 1, 23, 23).item = new LegacyFieldFormat("NR5G::Uplink_Measurements::NR_Power_Tx_PUSCH", -1, "%.0f dBm");

        chartModel.addRectShape(3, 1, 46, 23).item = new LegacyFieldFormat("NR5G::Downlink_Measurements::NR_MAC_BLER_DL", -1, "%.0f %%");

        JoinedTextItem v10 = chartModel.addArcShape(3, 1, 70, 10);
        v10.textSize = 1;
        v10.textGravity = 2;
        MetricRegistry.addValue("NR5G::Uplink_Measurements::NR_Timing_Advance", v10, true);

        JoinedTextItem v9 = chartModel.addArcShape(3, 1, 80, 20);
        v9.textSize = 1;
        v9.textGravity = 2;
        MetricRegistry.addValue("NR5G::Downlink_Measurements::PCell::NR_PCell_Num_CSI_Ports", v9, true);
    }
}
