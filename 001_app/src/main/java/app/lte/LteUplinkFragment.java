/*
 * Configures an uplink carrier table with a primary section and one secondary section, each fed by
 * five LTE metrics. The constructor wraps the sections in LteUplinkAdapter, then registers each
 * section's keys in the order that adapter reads as columns. onCreateView inflates the list
 * layout. D attaches the adapter to list_lte without a header row.
 */
package app.lte;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldelia.QuickTest.R;

import app.cells.CellTableFragment;
import metrics.MetricRegistry;

public class LteUplinkFragment extends CellTableFragment {
    public LteUplinkFragment() {
        // Two sections, "P" and "S1", whose indices match adapter.sections[0] and [1] below.
        HeaderSection[] sections = new HeaderSection[]{
            new HeaderSection("P"),
            new HeaderSection("S1"),
        };

        adapter = new LteUplinkAdapter(this, sections);

        // For Primary Cell
        HeaderSection section = adapter.sections[0];
        // Five bindings per section: EARFCN, band, bandwidth, throughput, retransmission rate.
        // LteUplinkAdapter reads them as columns 1 to 5, so reordering shifts its indices.
        MetricRegistry.bindText("LTE::Serving_Cell::LTE_EARFCN_PCell_UL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::LTE_Band_PCell_UL", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_UL", section);
        MetricRegistry.bindNumber("LTE::Uplink_Measurements::PCC::LTE_PhyThroughput_PCell_UL", "%.1fMbps", -1, section);
        // "%.0f %%" turns a rate of 4.4 into "4 %", with %% printing a literal percent sign.
        MetricRegistry.bindNumber("LTE::Uplink_Measurements::PCC::LTE_ReTx_Rate_PCell_UL", "%.0f %%", -1, section);

        // For Secondary Cell 1
        section = adapter.sections[1];
        // The SCell1 keys carry an _UL suffix, and index 1 matches the "S1" section.
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_UL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell1_UL", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_UL", section);
        MetricRegistry.bindNumber("LTE::Uplink_Measurements::SCC::LTE_PhyThroughput_SCell1_UL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Uplink_Measurements::SCC::LTE_ReTx_Rate_SCell1_UL", "%.0f %%", -1, section);
    }

    @Override
    public final void D() {
        // mark the lifecycle callback as handled
        F = true;

        // Unlike the downlink table, this list has no header, so it shows only adapter rows.
        ListView lv = H.findViewById(R.id.list_lte);
        lv.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nr_ca_lte_list_view, container, false);
    }
}
