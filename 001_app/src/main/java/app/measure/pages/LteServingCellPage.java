/*
 * Builds an eight-row LTE serving-cell readout in setupContext by filling the inherited
 * chartModel; the Context argument is not read. Each row n gets a label from addLineShape(n, 1, 0,
 * 45) and then a value cell. A value cell is either an addArcShape JoinedTextItem, fed through
 * setItem or a MetricRegistry helper, or an addRectShape whose item is set to a LegacyFieldFormat.
 * Every field key has the form Technology::Group::Field, for example
 * LTE::Serving_Cell::LTE_Band_PCell.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.LteBands;
import com.zaldelia.sys.LegacyFieldFormat;
import metrics.MetricRegistry;

public class LteServingCellPage extends ChartFragment {

    @Override
    public final void setupContext(Context context) {
        TextItem t1 = chartModel.addLineShape(0, 1, 0, 45);
        t1.text = "LTE Band";
        t1.textSizeLevel = 0;
        t1.gravityLevel = 1;
        JoinedTextItem v1 = chartModel.addArcShape(0, 1, 50.0f, 49);
        v1.textSize = 1;
        v1.textGravity = 2;
        v1.separator = " | ";
        // Both items in this cell read the same band key: the LegacyFieldFormat is added with true
        // and the LteBands.Band with false, and the " | " separator set above goes between them.
        // As a Formatter pattern, "B%02d" pads band 3 to "B03" and leaves band 41 as "B41".
        v1.setItem(new LegacyFieldFormat("LTE::Serving_Cell::LTE_Band_PCell", -1, "B%02d"), true);
        v1.setItem(new LteBands.Band("LTE::Serving_Cell::LTE_Band_PCell"), false);

        TextItem t2 = chartModel.addLineShape(1, 1, 0, 45);
        t2.text = "Antenna eNB Tx/Dev. Rx";
        t2.textSizeLevel = 0;
        t2.gravityLevel = 1;
        // This value cell's third and fourth arguments are 46 and 53, where the other rows use 50
        // and 49. Both pairs add up to 99.
        JoinedTextItem v2 = chartModel.addArcShape(1, 1, 46, 53);
        v2.textSize = 1;
        v2.textGravity = 2;
        v2.separator = " x ";
        // addPair puts two keys into v2, the Tx count with true and the Rx count with false, and
        // the " x " separator set above goes between them.
        MetricRegistry.addPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", v2, true, "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);

        TextItem t3 = chartModel.addLineShape(2, 1, 0, 45);
        t3.text = "EARFCN/Freq DL";
        t3.textSizeLevel = 0;
        t3.gravityLevel = 1;
        JoinedTextItem v3 = chartModel.addArcShape(2, 1, 50.0f, 49);
        v3.textSize = 1;
        v3.textGravity = 2;
        // No separator is set on v3, unlike v1 and v2. Here the EARFCN is added with true and the
        // frequency with false.
        v3.setItem(new LegacyFieldFormat("LTE::Serving_Cell::LTE_EARFCN_PCell_DL"), true);
        MetricRegistry.addFormatted("LTE::Serving_Cell::LTE_Frequency_PCell_DL", "%.1f MHz", 0xFFFFFFFF, v3, false);

        TextItem t4 = chartModel.addLineShape(3, 1, 0, 45);
        t4.text = "Bandwidth";
        t4.textSizeLevel = 0;
        t4.gravityLevel = 1;
        JoinedTextItem v4 = chartModel.addArcShape(3, 1, 50.0f, 49);
        v4.textSize = 1;
        v4.textGravity = 2;
        v4.setItem(new LteBands.ChannelBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_DL"), true);

        TextItem t5 = chartModel.addLineShape(4, 1, 0, 45);
        t5.text = "Carrier RSSI";
        t5.textSizeLevel = 0;
        t5.gravityLevel = 1;
        // A single-value row assigns the formatter directly to the rect shape's item, so no
        // JoinedTextItem or separator is involved.
        chartModel.addRectShape(4, 1, 50, 49).item = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSSI_PCell", -1, "%.1f dBm");

        TextItem t6 = chartModel.addLineShape(5, 1, 0, 45);
        t6.text = "PUSCH/PUCCH TxPower";
        t6.textSizeLevel = 0;
        t6.gravityLevel = 1;
        // Row 5 holds two cells, at third arguments 50 and 75, each with fourth argument 24; 50 +
        // 24 = 74 ends before 75.
        chartModel.addRectShape(5, 1, 50, 24).item = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_Power_Tx_PUSCH", -1, "%.1f dBm");
        chartModel.addRectShape(5, 1, 75, 24).item = new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_Power_Tx_PUCCH", -1, "%.1f dBm");

        TextItem t7 = chartModel.addLineShape(6, 1, 0, 45);
        t7.text = "PDSCH BLER";
        t7.textSizeLevel = 0;
        t7.gravityLevel = 1;
        // In "%.1f %%", "%%" is a literal percent sign, so 3.14 shows as "3.1 %".
        chartModel.addRectShape(6, 1, 50, 49).item = new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.1f %%");

        TextItem t8 = chartModel.addLineShape(7, 1, 0, 45);
        t8.text = "Timing Advance";
        t8.textSizeLevel = 0;
        t8.gravityLevel = 1;
        JoinedTextItem v8 = chartModel.addArcShape(7, 1, 50, 49);
        v8.textSize = 1;
        v8.textGravity = 2;
        MetricRegistry.addValue("LTE::Uplink_Measurements::LTE_Timing_Advance", v8, true);
    }
}
