/*
 * Shows GSM dedicated-link figures in four rows of three columns, with captions in rows 0 and 2
 * and values in rows 1 and 3. Columns start at 3, 34 and 65 with a span of 30, so the cells run
 * from 3 to 95. The band is shown through ValueLabels, power and receive level and quality through
 * LegacyFieldFormat cells, and timing advance and radio link timeout through MetricRegistry
 * bindings.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class GsmRadioLinkPage extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        JoinedTextItem item;

        float MAX_ITEM_WEIGHT = 1;
        int row = 0;
        // The first column starts at 3 rather than 0, which leaves a margin before the band
        // column; rows 1 to 3 repeat the same 3, 34 and 65 starts.
        TextItem textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 3, 30);
        textItem.text = "Band";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 34, 30);
        textItem.text = "TxPower";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 65, 30);
        textItem.text = "TA";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 1;
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 3, 30);
        item.textSize = 1;
        item.textGravity = 2;
        item.setItem(new ValueLabels("GSM::Serving_Cell::ServBand", 23), true);
        // Unlike the %.0f patterns on the CDMA and LTE pages, %d takes an integer argument, so 33
        // shows as 33 dBm.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 34, 30).text =
                new LegacyFieldFormat("GSM::Dedicated_Radio_Link::MsTxPowerActual", -1, "%d dBm");
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 65, 30);
        // Timing advance is attached with bindField and no format pattern, unlike the
        // bindFormattedField calls on the CDMA serving-cell page.
        MetricRegistry.bindField("GSM::Dedicated_Radio_Link::ServTimingAdvance", item, true);
        item.textSize = 1;
        item.textGravity = 2;

        row = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 3, 30);
        textItem.text = "Lev Sub";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 34, 30);
        textItem.text = "Qual Sub";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 65, 30);
        textItem.text = "RLT";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 3;
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 3, 30).text =
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxLevSub", -1, "%d dBm");
        // RxQualSub passes only its key, without the -1 and the pattern the other cells pass, so
        // its text follows LegacyFieldFormat's one-argument form.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 34, 30).text =
                new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxQualSub");
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 65, 30);
        // Radio link timeout is bound the same way as timing advance in row 1, again with no
        // pattern.
        MetricRegistry.bindField("GSM::Dedicated_Radio_Link::ServRLT_Actual", item, true);
        item.textSize = 1;
        item.textGravity = 2;
    }

}
