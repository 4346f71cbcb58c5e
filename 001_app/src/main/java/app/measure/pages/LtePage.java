/*
 * Sets up an LTE primary-cell page of four rows with four columns each: captions in rows 0 and 2,
 * values in rows 1 and 3. Three columns start at 0, 26 and 52 with a span of 25, and the fourth
 * starts at 78 with a span of 21, so it ends at 99. Row 1 shows band, downlink frequency,
 * bandwidth and MIMO antenna counts, and row 3 shows RSSI, PUSCH transmit power, downlink BLER and
 * timing advance. Values are attached through LteBands helpers, MetricRegistry bindings or
 * LegacyFieldFormat cells, and setupContext does not read its Context.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.LteBands;
import metrics.MetricRegistry;

public class LtePage extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        float MAX_ITEM_WEIGHT = 1;
        // Both references are reused for every shape, so settings must stay with the add call they
        // belong to.
        TextItem textItem;
        JoinedTextItem item;

        int row = 0;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 25f);
        textItem.text = "Band";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 26f, 25f);
        textItem.text = "Freq.";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 52f, 25f);
        textItem.text = "B/W";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        // The last column is 4 narrower (21 against 25), so 78 + 21 stays within 100.
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 78f, 21f);
        textItem.text = "MIMO";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 1;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 0, 25f);
        item.textSize = 0;
        item.textGravity = 2;
        // The band helper is passed false, while the bandwidth helper below is passed true.
        item.setItem(new LteBands.Band("LTE::Serving_Cell::LTE_Band_PCell"), false);
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 26f, 25f);
        item.textSize = 0;
        item.textGravity = 2;
        // %.1f MHz keeps one decimal, so 1842.54 shows as 1842.5 MHz; this binding is also passed
        // false.
        MetricRegistry.bindFormattedField("LTE::Serving_Cell::LTE_Frequency_PCell_DL", "%.1f MHz", -1, item, false);
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 52f, 25f);
        item.textSize = 0;
        item.textGravity = 2;
        item.setItem(new LteBands.ChannelBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_DL"), true);
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 78f, 21f);
        item.textSize = 0;
        item.textGravity = 2;
        // The separator is set to " x " only on this item; no other joined item on these pages
        // assigns one.
        item.separator = " x ";
        // The Tx antenna count key is bound first with true, and the Rx count key second with
        // false.
        MetricRegistry.bindFieldPair("LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Tx_PCell", item, true,
                "LTE::Downlink_Measurements::PCC::LTE_Antenna_Num_Rx_PCell", false);

        row = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 25f);
        textItem.text = "RSSI";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 26f, 25f);
        textItem.text = "TxPower";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 52f, 25f);
        textItem.text = "BLER";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 78f, 21f);
        textItem.text = "TA";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 3;
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 0, 25f).text =
                new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSSI_PCell", -1, "%.0f dBm");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 26f, 25f).text =
                new LegacyFieldFormat("LTE::Uplink_Measurements::LTE_Power_Tx_PUSCH", -1, "%.0f dBm");
        // %.0f %% rounds BLER to a whole percent, so 9.6 shows as 10 %.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 52f, 25f).text =
                new LegacyFieldFormat("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", -1, "%.0f %%");
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 78f, 21f);
        item.textSize = 1;
        item.textGravity = 2;
        // Timing advance uses a plain bindField with no pattern, as on the GSM pages, and closes
        // the last row at start 78.
        MetricRegistry.bindField("LTE::Uplink_Measurements::LTE_Timing_Advance", item, true);
    }
}
