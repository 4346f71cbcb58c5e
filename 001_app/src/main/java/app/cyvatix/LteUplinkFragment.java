/*
 * Defines the LTE uplink carrier table with a primary cell and one secondary cell. The constructor
 * builds an LteUplinkAdapter with two header sections and registers five metric paths per row with
 * MetricRegistry, in the order the adapter reads by index. D then attaches the adapter to the
 * list_lte list in the layout returned by onCreateView.
 */
package app.cyvatix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.cells.CellTableFragment;
import metrics.MetricRegistry;

import com.zaldelia.QuickTest.R;

/**
 * LTE CA 参数表
 *<p>
 * 具体路径包括
 * LTE::Serving_Cell::*
 * LTE::Uplink_Measurements::*
 */
public class LteUplinkFragment extends CellTableFragment {

    public LteUplinkFragment() {
        // Two sections give rows[0] and rows[1]; the trailing comma and blank line before the
        // closing brace add no row.
        adapter = new LteUplinkAdapter(this, new  CellTableFragment.HeaderSection[] {
             new  CellTableFragment.HeaderSection("P"),//Primary Cell
             new  CellTableFragment.HeaderSection("S1"),//Secondary Cell 1

        });
        // Per row the order is EARFCN, band, bandwidth, throughput, retransmission rate, matching
        // indices 1 to 5 in LteUplinkAdapter; unlike the downlink table there is no PCI entry.
        MetricRegistry.addText("LTE::Serving_Cell::LTE_EARFCN_PCell_UL", adapter.rows[0]);
        MetricRegistry.addText("LTE::Serving_Cell::LTE_Band_PCell_UL", adapter.rows[0]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_UL", adapter.rows[0]);
        MetricRegistry.addNumber("LTE::Uplink_Measurements::PCC::LTE_PhyThroughput_PCell_UL", "%.1f", -1, adapter.rows[0]);
        MetricRegistry.addNumber("LTE::Uplink_Measurements::PCC::LTE_ReTx_Rate_PCell_UL", "%.0f %%", -1, adapter.rows[0]);

        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_UL", adapter.rows[1]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell1_UL", adapter.rows[1]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_UL", adapter.rows[1]);
        MetricRegistry.addNumber("LTE::Uplink_Measurements::SCC::LTE_PhyThroughput_SCell1_UL", "%.1f", -1, adapter.rows[1]);
        MetricRegistry.addNumber("LTE::Uplink_Measurements::SCC::LTE_ReTx_Rate_SCell1_UL", "%.0f %%", -1, adapter.rows[1]);
    }

    @Override
    public final void D() {
        F = true;
        ListView list = (ListView) H.findViewById(R.id.list_lte);
        list.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nr_ca_lte_list_view, container, false);
    }
}
