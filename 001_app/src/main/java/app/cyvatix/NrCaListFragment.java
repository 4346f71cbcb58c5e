/*
 * Defines the NR downlink carrier aggregation table with a PCell row and an SCell row. The
 * constructor creates an NrCaListAdapter with two header sections and registers six metric paths
 * per row with MetricRegistry, in the order the adapter reads by index. D adds a "Downlink Cell"
 * header to the list_ca list and then attaches the adapter, and onCreateView supplies the layout
 * holding that list.
 */
package app.cyvatix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.cells.CellTableFragment;
import metrics.MetricRegistry;

import com.zaldelia.QuickTest.R;

/**
 * NR CA 参数表
 *<p>
 * 具体路径包括
 * NR5G::Serving_Cell::*
 * NR5G::Downlink_Measurements::*
 */
public class NrCaListFragment extends CellTableFragment {

    public NrCaListFragment() {
        adapter = new NrCaListAdapter(this,  new  CellTableFragment.HeaderSection[] {
                new  CellTableFragment.HeaderSection("PCell"),
                new  CellTableFragment.HeaderSection("SCell"),
        });
        MetricRegistry.addText("NR5G::Serving_Cell::NR_ARFCN_SSB", adapter.rows[0]);
        MetricRegistry.addText("NR5G::Serving_Cell::NR_PCI", adapter.rows[0]);
        // Unlike the LTE tables, band and bandwidth are numbers with "%d" patterns, so an integer
        // bandwidth of 100 reads "100 M" under Java formatting.
        MetricRegistry.addNumber("NR5G::Serving_Cell::NR_Band", "%d", -1, adapter.rows[0]);
        MetricRegistry.addNumber("NR5G::Serving_Cell::NR_Bandwidth_DL", "%d M", -1, adapter.rows[0]);


        MetricRegistry.addNumber("NR5G::Downlink_Measurements::PCell::NR_PCell_Physical_Throughput_DL", "%.1f", -1, adapter.rows[0]);
        MetricRegistry.addNumber("NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_BLER_DL", "%.0f %%", -1, adapter.rows[0]);

        MetricRegistry.addText("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", adapter.rows[1]);
        MetricRegistry.addText("NR5G::Serving_Cell::SCell::NR_SCell_PCI", adapter.rows[1]);
        MetricRegistry.addNumber("NR5G::Serving_Cell::SCell::NR_SCell_Band", "%d", -1, adapter.rows[1]);
        MetricRegistry.addNumber("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", "%d M", -1, adapter.rows[1]);

        MetricRegistry.addNumber("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", "%.1f", -1, adapter.rows[1]);

        MetricRegistry.addNumber("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", "%.0f %%", -1, adapter.rows[1]);
    }

    @Override
    public final void D() {
        F = true;

        ListView list = (ListView) H.findViewById(R.id.list_ca);

        // The header row is built with no parent and added to the list before setAdapter, so it
        // sits above the first cell row.
        View headerView = View.inflate(m(), R.layout.nr_ca_list_view_header, null);
        TextView tv = headerView.findViewById(R.id.tvCell);
        tv.setText("Downlink Cell");
        list.addHeaderView(headerView);
        list.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nr_ca_list_view, container, false);
    }
}
