/*
 * Defines the LTE downlink carrier table: one primary and seven secondary cells, each a row of six
 * live metrics. The constructor creates an LteDownlinkAdapter with eight header sections, one per
 * entry of adapter.rows from 0 to 7. It then registers each metric path with MetricRegistry
 * against its row, in a fixed order that the adapter reads back by index. D later finds the list
 * in the inflated layout and attaches the adapter, and onCreateView supplies that layout.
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
 * LTE::Downlink_Measurements::*
 */
public class LteDownlinkFragment extends CellTableFragment {

    /**
     * Registration happens here, before any view exists; it needs only the adapter's rows, not the
     * list.
     */
    public LteDownlinkFragment() {

        // Each rows index used below has a matching section here, in the same order, with P first
        // as rows[0] and S7 last as rows[7].
        adapter = new LteDownlinkAdapter(this, new CellTableFragment.HeaderSection[]{
                new CellTableFragment.HeaderSection("P"),//Primary Cell
                new CellTableFragment.HeaderSection("S1"),//Secondary Cell 1
                new CellTableFragment.HeaderSection("S2"),//Secondary Cell 2
                new CellTableFragment.HeaderSection("S3"),//Secondary Cell 3
                new CellTableFragment.HeaderSection("S4"),//Secondary Cell 4
                new CellTableFragment.HeaderSection("S5"),//Secondary Cell 5
                new CellTableFragment.HeaderSection("S6"),//Secondary Cell 6
                new CellTableFragment.HeaderSection("S7")//Secondary Cell 7
        }
        );
        // Per row the order is EARFCN, PCI, band, bandwidth, throughput, BLER; LteDownlinkAdapter
        // reads them back as indices 1 to 6, so adding or moving a registration shifts every later
        // field.
        MetricRegistry.addText("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", adapter.rows[0]);
        MetricRegistry.addText("LTE::Serving_Cell::LTE_PCI_PCell", adapter.rows[0]);
        MetricRegistry.addText("LTE::Serving_Cell::LTE_Band_PCell", adapter.rows[0]);
        // Bandwidth is registered with addBandwidth rather than addText, the only such call in
        // each row.
        MetricRegistry.addBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", adapter.rows[0]);
        // Read as a Java format pattern, "%.1f" shows a throughput of 12.345 as 12.3.
        MetricRegistry.addNumber("LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", "%.1f", -1, adapter.rows[0]);
        // The doubled percent sign is a literal %, so a BLER of 7.6 shows as "8 %" under Java
        // formatting.
        MetricRegistry.addNumber("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", "%.0f %%", -1, adapter.rows[0]);

        // Secondary cells repeat the same six registrations with SCC paths and the SCell number in
        // each name; each block goes to the row matching its header, so S1 uses rows[1].
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", adapter.rows[1]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_PCI_SCell1", adapter.rows[1]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell1", adapter.rows[1]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", adapter.rows[1]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", "%.1f", -1, adapter.rows[1]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", "%.0f %%", -1, adapter.rows[1]);

        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL", adapter.rows[2]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_PCI_SCell2", adapter.rows[2]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell2", adapter.rows[2]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell2_DL", adapter.rows[2]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell2_DL", "%.1f", -1, adapter.rows[2]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell2_DL", "%.0f %%", -1, adapter.rows[2]);

        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell3_DL", adapter.rows[3]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_PCI_SCell3", adapter.rows[3]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell3", adapter.rows[3]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell3_DL", adapter.rows[3]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell3_DL", "%.1f", -1, adapter.rows[3]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell3_DL", "%.0f %%", -1, adapter.rows[3]);

        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell4_DL", adapter.rows[4]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_PCI_SCell4", adapter.rows[4]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell4", adapter.rows[4]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell4_DL", adapter.rows[4]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell4_DL", "%.1f", -1, adapter.rows[4]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell4_DL", "%.0f %%", -1, adapter.rows[4]);

        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell5_DL", adapter.rows[5]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_PCI_SCell5", adapter.rows[5]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell5", adapter.rows[5]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell5_DL", adapter.rows[5]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell5_DL", "%.1f", -1, adapter.rows[5]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell5_DL", "%.0f %%", -1, adapter.rows[5]);

        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell6_DL", adapter.rows[6]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_PCI_SCell6", adapter.rows[6]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell6", adapter.rows[6]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell6_DL", adapter.rows[6]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell6_DL", "%.1f", -1, adapter.rows[6]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell6_DL", "%.0f %%", -1, adapter.rows[6]);

        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell7_DL", adapter.rows[7]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_PCI_SCell7", adapter.rows[7]);
        MetricRegistry.addText("LTE::Serving_Cell::SCC::LTE_Band_SCell7", adapter.rows[7]);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell7_DL", adapter.rows[7]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell7_DL", "%.1f", -1, adapter.rows[7]);
        MetricRegistry.addNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell7_DL", "%.0f %%", -1, adapter.rows[7]);

    }

    /**
     * Sets F, finds the list_lte ListView inside H and attaches the adapter, so the rows bound in
     * the constructor are shown in that list.
     */
    @Override
    public final void D() {
        F = true;
        ListView list = (ListView) H.findViewById(R.id.list_lte);
        list.setAdapter(adapter);
    }

    /**
     * Inflates nr_ca_lte_list_view without attaching it, leaving that to the container; this
     * layout holds the list_lte list that D looks up.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nr_ca_lte_list_view, container, false);
    }

}
