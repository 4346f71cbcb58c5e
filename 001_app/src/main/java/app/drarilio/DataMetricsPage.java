/*
 * Builds the throughput table for the data-metrics section. It has a title row, a Downlink/Uplink
 * header row, and four rows for PDCP, RLC, MAC and physical throughput. Each row pairs a caption
 * with a downlink cell and an uplink cell. All eight value cells are bound through
 * MetricRegistry.registerScaled with the same first argument, 5. Everything is created once in
 * setupContext; the MetricRegistry bindings supply the values after that.
 */
package app.drarilio;

import android.content.Context;

import app.chart.JoinedTextItem;
import app.chart.ChartFragment;
import app.chart.TextItem;
import metrics.MetricRegistry;

import com.zaldelia.QuickTest.R;

public class DataMetricsPage extends ChartFragment {
    public DataMetricsPage() {
    }

    @Override
    public final void setupContext(Context context) {
        TextItem shape;

        int color = context.getResources().getColor(android.R.color.holo_purple, context.getTheme());

        shape = chartModel.addLineShape(0, 2, 10, 80);
        shape.text = w(R.string.nrsa_data_metrics);
        shape.setCenteredText(2, -4276546);

        // The header cells at 30/34 and 65/34 repeat the position arguments of every downlink and
        // uplink value cell below, so each value sits under its column. The caption column at 0/27
        // has no header.
        shape = chartModel.addLineShape(2, 1, 30, 34);
        shape.text = "Downlink";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        shape = chartModel.addLineShape(2, 1, 65, 34);
        shape.text = "Uplink";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 2;

        // Each row fills the Downlink column from a Downlink_Measurements field and the Uplink
        // column from an Uplink_Measurements field. ThroughputGraphPage plots these same fields
        // for PDCP, MAC and physical throughput, but not for RLC.
        shape = chartModel.addLineShape(3, 1, 0, 27);
        shape.text = "PDCP Thput";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 1;
        JoinedTextItem arc = chartModel.addArcShape(3, 1, 30, 34);
        MetricRegistry.registerScaled(5, "NR5G::Downlink_Measurements::NR_PDCP_Throughput_DL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(3, 1, 65, 34);
        MetricRegistry.registerScaled(5, "NR5G::Uplink_Measurements::NR_PDCP_Throughput_UL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(4, 1, 0, 27);
        shape.text = "RLC Thput";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 1;
        arc = chartModel.addArcShape(4, 1, 30, 34);
        MetricRegistry.registerScaled(5, "NR5G::Downlink_Measurements::NR_RLC_Throughput_DL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(4, 1, 65, 34);
        MetricRegistry.registerScaled(5,"NR5G::Uplink_Measurements::NR_RLC_Throughput_UL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(5, 1, 0, 27);
        shape.text = "MAC Thput";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 1;
        arc = chartModel.addArcShape(5, 1, 30, 34);
        MetricRegistry.registerScaled(5,"NR5G::Downlink_Measurements::NR_MAC_Throughput_DL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(5, 1, 65, 34);
        MetricRegistry.registerScaled(5,"NR5G::Uplink_Measurements::NR_MAC_Throughput_UL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;

        shape = chartModel.addLineShape(6, 1, 0, 27);
        shape.text = "Phy. Thput";
        shape.textSizeLevel = 0;
        shape.gravityLevel = 1;
        arc = chartModel.addArcShape(6, 1, 30, 34);
        MetricRegistry.registerScaled(5,"NR5G::Downlink_Measurements::NR_Physical_Throughput_DL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;
        arc = chartModel.addArcShape(6, 1, 65, 34);
        MetricRegistry.registerScaled(5,"NR5G::Uplink_Measurements::NR_Physical_Throughput_UL", arc, false);
        arc.textSize = 1;
        arc.textGravity = 2;

    }
}
