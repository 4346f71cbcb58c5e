/*
 * Builds the EV-DO access channel parameter screen. setupContext first lays out a two-row header.
 * It then adds pairs of rows, each a label row followed by a value row whose JoinedTextItem is
 * bound to an EvDo::Access_Channel key. A value reaches its cell either by registering the field
 * with MetricRegistry or by setting a ValueLabels item on the cell directly. Every label row uses
 * text size level 0 and gravity level 2, and every value cell uses text size 1 and gravity 2, so
 * the screen reads as a uniform grid.
 */
package app.evdo;

import android.content.Context;

import com.zaldelia.QuickTest.R;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class AccessChannelParams extends ChartFragment {

    /**
     * Returns the localized screen title; setupContext reuses the same string resource as the
     * header text.
     */
    @Override
    public final String getRootTitle(Context context) {
        return context.getString(R.string.evdo_access_channel);
    }

    @Override
    public final String getSubtitle() {
        return "1xEVAccessParameters";
    }

    /**
     * Populates chartModel in one pass from top to bottom. The first argument of every shape call
     * rises through 0, 2, 3 … 15, with labels on even values and their bound values on the odd
     * value just below.
     */
    @Override
    public final void setupContext(Context context) {

        // The header is created with 2 as its second argument where every other row uses 1, and
        // the next shape starts at 2.
        TextItem t = chartModel.addLineShape(0F, 2F, 10, 80);
        t.text = context.getString(R.string.evdo_access_channel);
        t.setCenteredText(2, 0xffbebebe);

        // Request Reason
        t = chartModel.addLineShape(2, 1, 0, 99);
        t.text = "Request Reason";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        JoinedTextItem mt = chartModel.addArcShape(3, 1, 0, 99);
        // Request Reason, like Close Reason at the bottom, passes false to setItem; every other
        // setItem call on this screen passes true.
        mt.setItem(new ValueLabels("EvDo::Access_Channel::EV_Request_Reason", 4), false);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Access Cycle
        t = chartModel.addLineShape(4, 1, 0, 49F);
        t.text = "Access Cycle";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Access Signature
        t = chartModel.addLineShape(4, 1, 50, 49F);
        t.text = "Access Signature";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Access Cycle
        mt = chartModel.addArcShape(5, 1, 0, 49F);
        // Access cycle duration gets a unit suffix from its format string, so in Java format
        // syntax a value of 16 reads "16 slots". The other registry-bound cells here use plain
        // addField with no format.
        MetricRegistry.addFormattedField("EvDo::Access_Channel::EV_Access_Cycle_Duration", "%d slots", -1, mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Access Signature
        mt = chartModel.addArcShape(5, 1, 50, 49F);
        // Each cell repeats the same steps: create it at its slot, bind a key, then set text size
        // and gravity. A value's first argument must stay one above its label's.
        MetricRegistry.addField("EvDo::Access_Channel::EV_Access_Signature", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Open Loop Adjust
        t = chartModel.addLineShape(6, 1, 0, 49F);
        t.text = "Open Loop Adjust";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Probe Initial Adjust
        t = chartModel.addLineShape(6, 1, 50, 49F);
        t.text = "Probe Initial Adjust";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Open Loop Adjust
        mt = chartModel.addArcShape(7, 1, 0, 49F);
        MetricRegistry.addField("EvDo::Access_Channel::EV_Open_Loop_Adjust", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Probe Initial Adjust
        mt = chartModel.addArcShape(7, 1, 50, 49F);
        MetricRegistry.addField("EvDo::Access_Channel::EV_Probe_Initial_Adjust", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Num Step
        t = chartModel.addLineShape(8, 1, 0, 49F);
        t.text = "Num Step";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Power Step
        t = chartModel.addLineShape(8, 1, 50, 49F);
        t.text = "Power Step";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Num Step
        mt = chartModel.addArcShape(9, 1, 0, 49F);
        MetricRegistry.addField("EvDo::Access_Channel::EV_Probe_Num_Step", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Power Step
        mt = chartModel.addArcShape(9, 1, 50, 49F);
        MetricRegistry.addField("EvDo::Access_Channel::EV_Power_Step", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Preamble Length
        t = chartModel.addLineShape(10, 1, 0, 49F);
        t.text = "Preamble Length";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Preamble Slots
        t = chartModel.addLineShape(10, 1, 50, 49F);
        t.text = "Preamble Slots";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Preamble Length
        mt = chartModel.addArcShape(11, 1, 0, 49F);
        MetricRegistry.addField("EvDo::Access_Channel::EV_Preamble_Length", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Preamble Slots
        mt = chartModel.addArcShape(11, 1, 50, 49F);
        // Preamble Slots reads its own key, EV_Preamble_Length_Slots, through ValueLabels, rather
        // than through the registry used for Preamble Length on its left.
        mt.setItem(new ValueLabels("EvDo::Access_Channel::EV_Preamble_Length_Slots", 7), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Access Offset
        t = chartModel.addLineShape(12, 1, 0, 49F);
        t.text = "Access Offset";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Acc. Max Rate
        t = chartModel.addLineShape(12, 1, 50, 49F);
        t.text = "Acc. Max Rate";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Access Offset
        mt = chartModel.addArcShape(13, 1, 0, 49F);
        // Both cells in this row take ValueLabels items, with 11 and 10 as the second arguments,
        // instead of registry fields.
        mt.setItem(new ValueLabels("EvDo::Access_Channel::EV_Access_Offset", 11), true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Acc. Max Rate
        mt = chartModel.addArcShape(13, 1, 50, 49F);
        mt.setItem(new ValueLabels("EvDo::Access_Channel::EV_Sector_Access_Max_Rate", 10), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Close Reason
        t = chartModel.addLineShape(14, 1, 0, 99);
        t.text = "Close Reason";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        mt = chartModel.addArcShape(15, 1, 0, 99);
        mt.setItem(new ValueLabels("EvDo::Access_Channel::EV_Close_Reason", 3), false);
        mt.textSize = 1;
        mt.textGravity = 2;

    }

}
