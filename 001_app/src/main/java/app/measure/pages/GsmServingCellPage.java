/*
 * Renders a six-row GSM serving-cell table with a caption on the left (start 0, span 40) and
 * values from start 50. Single-value rows use one cell of span 49. Rows 3 to 5 split the value
 * side into cells at 50 and 75, each with a span of 24, pairing the full and sub measurements and
 * the current and maximum radio link timeout. The page binds the same GSM keys as the radio-link
 * page but gives each quantity its own row. setupContext only appends shapes to the inherited
 * chartModel and leaves the Context unused.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class GsmServingCellPage extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        // Both references are reused on every row, so each group of settings must follow its own
        // add call.
        TextItem textItem;
        JoinedTextItem item;

        float MAX_ITEM_WEIGHT = 1;
        int row = 0;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 40);
        textItem.text = "Band Class";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        // Band class uses the same ValueLabels key and count of 23 as the radio-link page.
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 49);
        item.textSize = 1;
        item.textGravity = 2;
        item.setItem(new ValueLabels("GSM::Serving_Cell::ServBand", 23), true);

        row = 1;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 40);
        textItem.text = "MS TxPower";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 50, 49).text =
                new LegacyFieldFormat("GSM::Dedicated_Radio_Link::MsTxPowerActual", -1, "%d dBm");

        row = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 40);
        textItem.text = "Timing Advance";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 49);
        // Timing advance here is a plain bindField with true, the same binding the radio-link page
        // uses.
        MetricRegistry.bindField("GSM::Dedicated_Radio_Link::ServTimingAdvance", item, true);
        item.textSize = 1;
        item.textGravity = 2;

        row = 3;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 40);
        textItem.text = "RxLev Full/Sub";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        // Full and sub levels both use %d dBm; 50 + 24 ends at 74, which leaves a gap before the
        // sub cell at 75.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 50, 24).text =
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxLevFull", -1, "%d dBm");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 75, 24).text =
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxLevSub", -1, "%d dBm");

        row = 4;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 40);
        textItem.text = "RxQual Full/Sub";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        // Both RxQual cells pass only the key, like the Qual Sub cell on the radio-link page.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 50, 24).text =
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxQualFull");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 75, 24).text =
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxQualSub");

        row = 5;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 40);
        textItem.text = "RLT Current/Max";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 1;
        // Each of the two arc items gets its own bindField call rather than sharing one
        // bindFieldPair, so the current and maximum RLT show in separate cells.
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 50, 24);
        MetricRegistry.bindField("GSM::Dedicated_Radio_Link::ServRLT_Actual", item, true);
        item.textSize = 1;
        item.textGravity = 2;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 75, 24);
        MetricRegistry.bindField("GSM::Dedicated_Radio_Link::ServRLT_Max", item, true);
        item.textSize = 1;
        item.textGravity = 2;
    }

}
