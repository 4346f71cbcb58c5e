/*
 * Lays out the EV-DO serving cell configuration screen as a grid of label rows, each followed by a
 * value row bound to a metric key, mostly under EvDo::Serving_Cell. Rows hold one, two or three
 * cells. Full-width spans use 10/80 or 0/99 as the third and fourth shape arguments, halves use
 * 0/49 and 50/49, and thirds use 0/32, 33/32 and 66/32. Values are attached either by registering
 * fields with MetricRegistry or by setting a label or format item on the cell directly.
 */
package app.evdo;

import android.content.Context;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

import app.chart.ChartFragment;
import app.chart.JoinedTextItem;
import app.chart.TextItem;
import app.labels.BandLabels;
import app.labels.ValueLabels;
import metrics.MetricRegistry;

public class CellConfigParams extends ChartFragment {

    @Override
    public final String getRootTitle(Context context) {
        // Localized title; setupContext fetches the same resource through resolveString instead of
        // context.getString.
        return context.getString(R.string.evdo_cell_config);
    }

    @Override
    public final String getSubtitle() {
        return "1xEVCellConfig";
    }

    /**
     * Builds the layout in row order from 0 to 17, with the header taking the first two. Each
     * label sits on an even index and its value directly below on the next odd one.
     */
    @Override
    public final void setupContext(Context context) {

        TextItem t = chartModel.addLineShape(0F, 2F, 10, 80);
        t.text = (resolveString(R.string.evdo_cell_config));
        t.setCenteredText(2, 0xffbebebe);


        // Serving Cell Information.
        t = chartModel.addLineShape(2, 1, 10, 80F);
        t.text = "Band Class";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        // Band class is shown through BandDescriptionLabels, which takes only the key, not the
        // extra number that ValueLabels takes elsewhere.
        JoinedTextItem mt = chartModel.addArcShape(3, 1, 10, 80F);
        mt.setItem(new BandLabels.BandDescriptionLabels("EvDo::Serving_Cell::EV_Band_Class"), true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // System ID
        t = chartModel.addLineShape(4, 1, 0, 32F);
        t.text = "System ID";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Network ID
        t = chartModel.addLineShape(4, 1, 33, 32F);
        t.text = "Network ID";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Packet Zone ID
        t = chartModel.addLineShape(4, 1, 66, 32F);
        t.text = "Packet Zone ID";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // System ID
        mt = chartModel.addArcShape(5, 1, 0, 32F);
        MetricRegistry.addField("EvDo::Serving_Cell::EV_SystemID", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Network ID
        mt = chartModel.addArcShape(5, 1, 33, 32F);
        MetricRegistry.addField("EvDo::Serving_Cell::EV_NetworkID", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Packet Zone ID
        mt = chartModel.addArcShape(5, 1, 66, 32F);
        MetricRegistry.addField("EvDo::Serving_Cell::EV_Packet_Zone_ID", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Cell Location.
        t = chartModel.addLineShape(6, 1, 0, 99F);
        t.text = "Cell Location";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Latitude and longitude
        mt = chartModel.addArcShape(7, 1, 0, 99F);
        mt.setItem(new LegacyFieldFormat("EvDo::Serving_Cell::EV_Base_Station_Latitude", -1, "%.5f"), true);
        MetricRegistry.addFormattedField("EvDo::Serving_Cell::EV_Base_Station_Longitude", "%.5f", -1, mt, false);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Window
        t = chartModel.addLineShape(8, 1, 0, 32F);
        t.text = "WIN_A";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // WIN_N
        t = chartModel.addLineShape(8, 1, 33, 32F);
        t.text = "WIN_N";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // WIN_R
        t = chartModel.addLineShape(8, 1, 66, 32F);
        t.text = "WIN_R";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // WIN_A
        mt = chartModel.addArcShape(9, 1, 0, 32F);
        // Window values carry a chips suffix, so 60 reads "60 chips".
        MetricRegistry.addFormattedField("EvDo::Serving_Cell::EV_WIN_A", "%d chips", -1, mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // WIN_N
        mt = chartModel.addArcShape(9, 1, 33, 32F);
        MetricRegistry.addFormattedField("EvDo::Serving_Cell::EV_WIN_N", "%d chips", -1, mt, true);
        // The same two property assignments as the other cells, written on one line.
        mt.textSize = 1; mt.textGravity = 2;
        // WIN_R
        mt = chartModel.addArcShape(9, 1, 66, 32F);
        MetricRegistry.addFormattedField("EvDo::Serving_Cell::EV_WIN_R", "%d chips", -1, mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Pilot Increment
        t = chartModel.addLineShape(10, 1, 0, 49F);
        t.text = "Pilot Increment";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Subnet Mask
        t = chartModel.addLineShape(10, 1, 50, 49F);
        t.text = "Subnet Mask";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Pilot Increment
        mt = chartModel.addArcShape(11, 1, 0, 49F);
        // Pilot increment is suffixed "chipX64", so a value of 4 reads "4 chipX64".
        MetricRegistry.addFormattedField("EvDo::Serving_Cell::EV_Pilot_Increment", "%d chipX64", -1, mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Subnet Mask
        mt = chartModel.addArcShape(11, 1, 50, 49F);
        MetricRegistry.addField("EvDo::Serving_Cell::EV_Subnet_Mask", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Color Code
        t = chartModel.addLineShape(12, 1, 0, 49F);
        t.text = "Color Code";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Sector ID
        t = chartModel.addLineShape(12, 1, 50, 49F);
        t.text = "Sector ID";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Color Code
        mt = chartModel.addArcShape(13, 1, 0, 49F);
        MetricRegistry.addField("EvDo::Serving_Cell::EV_Color_Code", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Sector ID
        mt = chartModel.addArcShape(13, 1, 50, 49F);
        MetricRegistry.addField("EvDo::Serving_Cell::EV_Sector_ID", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // Channels
        t = chartModel.addLineShape(14, 1, 0, 49F);
        t.text = "Channels";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Neighbours
        t = chartModel.addLineShape(14, 1, 50, 49F);
        t.text = "Neighbours";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;
        // Channels
        mt = chartModel.addArcShape(15, 1, 0, 49F);
        // Channels and Neighbours show the count fields EV_ServChannel_Count and
        // EV_Neighbour_Count through plain addField.
        MetricRegistry.addField("EvDo::Serving_Cell::EV_ServChannel_Count", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;
        // Neighbours
        mt = chartModel.addArcShape(15, 1, 50, 49F);
        MetricRegistry.addField("EvDo::Serving_Cell::EV_Neighbour_Count", mt, true);
        mt.textSize = 1;
        mt.textGravity = 2;

        // HDR Service Option.
        t = chartModel.addLineShape(16, 1, 10, 80);
        t.text = "HDR Service Option";
        t.textSizeLevel = 0;
        t.gravityLevel = 2;

        mt = chartModel.addArcShape(17, 1, 10, 80);
        // Unlike the rest of this screen, this value reads a key from the EvDo::Traffic_Channel
        // group, through ValueLabels with 5 as its second argument.
        mt.setItem(new ValueLabels("EvDo::Traffic_Channel::EvDo_DRC", 5), true);
        mt.textSize = 1;
        mt.textGravity = 2;

    }

}
