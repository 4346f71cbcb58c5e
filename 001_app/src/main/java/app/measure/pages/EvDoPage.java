/*
 * Fills an EV-DO page with four rows of three columns, with captions in rows 0 and 2 over values
 * in rows 1 and 3. Columns start at 0, 33 and 66 with a span of 32, so the last column ends at 98.
 * Row 1 reads EV-DO transmit power, searcher state and DRC, and row 3 pairs CDMA 1x receive power
 * and combined Ec/Io with the EV-DO packet error rate. setupContext only appends to the inherited
 * chartModel and does not use its Context.
 */
package app.measure.pages;

import android.content.Context;
import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import com.zaldelia.sys.LegacyFieldFormat;
import app.labels.ValueLabels;

public class EvDoPage extends ChartFragment {
    @Override
    public final void setupContext(Context context) {
        float MAX_ITEM_WEIGHT = 1f;
        // item is rebound to each arc shape, and settings after an add call reach only that shape
        // until the next add.
        JoinedTextItem item;

        int row = 0;
        TextItem textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 32f);
        textItem.text = "EV_Tx";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 33, 32f);
        textItem.text = "Mode";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 66, 32f);
        textItem.text = "DRC";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 1;
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 0, 32f).text =
                new LegacyFieldFormat("EvDo::Downlink_Measurements::EV_TotalPower_Transmitted", -1, "%.1f dBm");
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 33, 32);
        item.textSize = 0;
        item.textGravity = 2;
        // ValueLabels gets the searcher state key plus 9, and the DRC item below gets its key plus
        // 5.
        item.setItem(new ValueLabels("EvDo::Dedicated_Radio_Link::EV_Searcher_State", 9), true);
        item = chartModel.addArcShape(row, MAX_ITEM_WEIGHT, 66, 32f);
        // This item sets its size and gravity after setItem, the reverse of the arc above; both
        // arcs end with size 0 and gravity 2.
        item.setItem(new ValueLabels("EvDo::Traffic_Channel::EvDo_DRC", 5), true);
        item.textSize = 0;
        item.textGravity = 2;

        row = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 0, 32f);
        textItem.text = "1x Rx";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 33, 32f);
        textItem.text = "1x EcIo";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;
        textItem = chartModel.addLineShape(row, MAX_ITEM_WEIGHT, 66, 32f);
        textItem.text = "PER";
        textItem.textSizeLevel = 0;
        textItem.gravityLevel = 2;

        row = 3;
        // The first two cells of row 3 read CDMA keys rather than EvDo ones, so 1x values sit
        // beside the EV-DO PER.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 0, 32f).text =
                new LegacyFieldFormat("CDMA::Downlink_Measurements::MobileReceivePower_Ant0", -1, "%.0f dBm");
        // %.1f dB keeps one decimal, so -7.26 shows as -7.3 dB.
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 33, 32f).text =
                new LegacyFieldFormat("CDMA::Pilot_Measurements::EcIo_Combined", -1, "%.1f dB");
        chartModel.addRectShape(row, MAX_ITEM_WEIGHT, 66, 32f).text =
                new LegacyFieldFormat("EvDo::Traffic_Channel::EV_PER_Instantaneous", -1, "%.0f %%");
    }
}
