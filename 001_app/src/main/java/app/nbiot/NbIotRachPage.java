/*
 * Builds a single-column page of radio and random-access readings: eight rows, each with a label
 * at offset 0 (width 45) and one value cell at offset 50 (width 49). There is no title and there
 * are no direction headers. RSSI, transmit power, RSRQ and BLER are ProgressItem bars with
 * LegacyFieldFormat patterns. Timing advance, coverage level, MCL and RA RNTI are text cells bound
 * through MetricRegistry. Unlike the data and session pages, it overrides only setupContext.
 */
package app.nbiot;

import android.content.Context;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class NbIotRachPage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {

        TextItem label = chartModel.addLineShape(0, 1, 0, 45);
        label.text = "Carrier RSSI";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        // The label width of 45, the value offset of 50 and the value width of 49 split each row
        // into two halves, with a single value per row instead of downlink and uplink columns.
        chartModel.addRectShape(0, 1, 50, 49).format = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSSI_PCell", -1,
                "%.1f dBm");

        label = chartModel.addLineShape(1, 1, 0, 45);
        label.text = "TxPower";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        // Transmit power reads the PUSCH power field and uses the same one-decimal dBm pattern as
        // RSSI, so -3.46 shows as -3.5 dBm.
        chartModel.addRectShape(1, 1, 50, 49).format = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_Power_Tx_PUSCH", -1,
                "%.1f dBm");

        label = chartModel.addLineShape(2, 1, 0, 45);
        label.text = "RSRQ";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        chartModel.addRectShape(2, 1, 50, 49).format = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSRQ_PCell", -1,
                "%.1f dB");

        label = chartModel.addLineShape(3, 1, 0, 45);
        label.text = "Timing Advance";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        JoinedTextItem value = chartModel.addArcShape(3, 1, 50, 49);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Uplink_Measurements::LTE_Timing_Advance", value, true);

        label = chartModel.addLineShape(4, 1, 0, 45);
        label.text = "PDSCH BLER";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        // Reads the same downlink BLER key that the data page shows, with the same percent
        // pattern.
        chartModel.addRectShape(4, 1, 50, 49).format = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_BLER_DL", -1, "%.1f %%");

        label = chartModel.addLineShape(5, 1, 0, 45);
        label.text = "Coverage Level";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(5, 1, 50, 49);
        value.textSize = 1;
        value.textGravity = 2;
        // The %d conversion writes the value as a whole number followed by dB, unlike the
        // one-decimal patterns above.
        MetricRegistry.bindFormatted("LTE::Downlink_Measurements::NBIOT_Coverage_Level", "%d dB", -1, value, true);

        label = chartModel.addLineShape(6, 1, 0, 45);
        label.text = "MCL";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(6, 1, 50, 49);
        value.textSize = 1;
        value.textGravity = 2;
        // MCL uses the same whole-number dB pattern as the coverage level, although it reads an
        // uplink-measurement key.
        MetricRegistry.bindFormatted("LTE::Uplink_Measurements::LTE_RACH_MaxCouplingLevel", "%d dB", -1, value, true);

        label = chartModel.addLineShape(7, 1, 0, 45);
        label.text = "RA RNTI";
        label.textSizeLevel = 0;
        label.gravityLevel = 1;
        value = chartModel.addArcShape(7, 1, 50, 49);
        value.textSize = 1;
        value.textGravity = 2;
        MetricRegistry.bind("LTE::Uplink_Measurements::LTE_RNTI_RA", value, true);
    }
}
