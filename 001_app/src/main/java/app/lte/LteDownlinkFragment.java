/*
 * Configures a downlink carrier table with one primary section and seven secondary sections, each
 * fed by six LTE metrics. The constructor creates the sections and wraps them in
 * LteDownlinkAdapter. It then registers each section's metric keys with MetricRegistry, in a fixed
 * order that the adapter reads back by column index. onCreateView inflates the list layout. D
 * later attaches an EARFCN header row and the adapter to the list_lte view found through H.
 */
package app.lte;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;

import app.cells.CellTableFragment;
import metrics.MetricRegistry;

public class LteDownlinkFragment extends CellTableFragment {
    public LteDownlinkFragment() {
        // Eight sections in display order: "P" for the primary cell, then "S1" to "S7" for the
        // secondary cells. Each array index matches the adapter.sections index used below.
        HeaderSection[] sections = new HeaderSection[]{
            new HeaderSection("P"),
            new HeaderSection("S1"),
            new HeaderSection("S2"),
            new HeaderSection("S3"),
            new HeaderSection("S4"),
            new HeaderSection("S5"),
            new HeaderSection("S6"),
            new HeaderSection("S7"),
        };

        // The bindings go to adapter.sections, so the adapter has to be built before any metric is
        // registered.
        adapter = new LteDownlinkAdapter(this, sections);

        // For Primary Cell
        HeaderSection section = adapter.sections[0];
        // Each block binds the same six metrics in the same order. LteDownlinkAdapter reads them
        // as columns 1 to 6, so inserting, dropping or reordering a binding in any block shifts
        // every later column for that section.
        MetricRegistry.bindText("LTE::Serving_Cell::LTE_EARFCN_PCell_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::LTE_PCI_PCell", section);
        MetricRegistry.bindText("LTE::Serving_Cell::LTE_Band_PCell", section);
        // Bandwidth has its own registry method instead of bindText, yet it still takes the fourth
        // slot.
        MetricRegistry.addBandwidth("LTE::Serving_Cell::LTE_Bandwidth_PCell_DL", section);
        // "%.1fMbps" turns 152.34 into "152.3Mbps" with no space. "%.0f %%" turns 2.6 into "3 %",
        // with %% printing a literal percent sign. Every numeric binding here passes the same -1.
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::PCC::LTE_Throughput_L1_PCell_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::PCC::LTE_BLER_PCell_DL", "%.0f %%", -1, section);

        // For Secondary Cell 1
        section = adapter.sections[1];
        // Secondary cells use SCC keys whose SCellN suffix equals the section index, so SCell1
        // lands in sections[1] and SCell7 in sections[7].
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell1_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_PCI_SCell1", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell1", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell1_DL", section);
        // Secondary throughput and BLER come from the SCC measurement group, while the primary
        // cell uses PCC.
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell1_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell1_DL", "%.0f %%", -1, section);

        // For Secondary Cell 2
        section = adapter.sections[2];
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell2_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_PCI_SCell2", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell2", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell2_DL", section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell2_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell2_DL", "%.0f %%", -1, section);

        // For Secondary Cell 3
        section = adapter.sections[3];
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell3_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_PCI_SCell3", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell3", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell3_DL", section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell3_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell3_DL", "%.0f %%", -1, section);

        // For Secondary Cell 4
        section = adapter.sections[4];
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell4_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_PCI_SCell4", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell4", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell4_DL", section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell4_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell4_DL", "%.0f %%", -1, section);

        // For Secondary Cell 5
        section = adapter.sections[5];
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell5_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_PCI_SCell5", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell5", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell5_DL", section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell5_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell5_DL", "%.0f %%", -1, section);

        // For Secondary Cell 6
        section = adapter.sections[6];
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell6_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_PCI_SCell6", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell6", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell6_DL", section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell6_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell6_DL", "%.0f %%", -1, section);

        // For Secondary Cell 7
        section = adapter.sections[7];
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_EARFCN_SCell7_DL", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_PCI_SCell7", section);
        MetricRegistry.bindText("LTE::Serving_Cell::SCC::LTE_Band_SCell7", section);
        MetricRegistry.addBandwidth("LTE::Serving_Cell::SCC::LTE_Bandwidth_SCell7_DL", section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_Throughput_L1_SCell7_DL", "%.1fMbps", -1, section);
        MetricRegistry.bindNumber("LTE::Downlink_Measurements::SCC::LTE_BLER_SCell7_DL", "%.0f %%", -1, section);
    }

    @Override
    public final void D() {
        // mark the lifecycle callback as handled
        F = true;

        // findViewById returns null if H holds no list_lte view, and the two calls below would
        // then throw; onCreateView inflates nr_ca_lte_list_view to supply it.
        ListView lv = H.findViewById(R.id.list_lte);
        View header = View.inflate(m(), R.layout.nr_ca_list_view_header, null);
        ((TextView)header.findViewById(R.id.tvCell)).setText("EARFCN");
        // The header is added before setAdapter. ListView then wraps the adapter, so the header
        // takes the first list position and LteDownlinkAdapter only sees its own rows.
        lv.addHeaderView(header);
        lv.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the list is wired later in D.
        return inflater.inflate(R.layout.nr_ca_lte_list_view, container, false);
    }
}
