/*
 * Builds a two-section carrier-aggregation list of NR downlink cells, one section for the primary
 * cell and one for the secondary cell. The constructor registers six metric fields per section
 * through MetricRegistry. D attaches a header and the adapter to the list. CellAdapter turns each
 * list position into a row by asking locateRow for a section and an index, then reads that
 * section's cells by fixed column numbers. Positions with no section are blanked, so recycled
 * views keep no stale text.
 */
package app.drarilio;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.cells.CellTableFragment;
import com.zaldelia.QuickTest.R;
import metrics.MetricRegistry;
import app.testcase.ui.RowTableAdapter;

public class NrCaListFragment extends CellTableFragment {

    public NrCaListFragment() {
        HeaderSection[] sections = {new HeaderSection("PCell"), new HeaderSection("SCell")};
        adapter = new CellAdapter(sections);

        // getView reads these sections by the fixed column numbers 1 to 6, so adding, removing or
        // reordering a field here must be matched there.
        HeaderSection pcell = adapter.sections[0], scell = adapter.sections[1];
        // Format examples: "%.1f" turns 123.45 into "123.5", "%.0f %%" turns 7.6 into "8 %", and
        // "%d M" turns 100 into "100 M".
        final String fmtInt = "%d", fmtOneDecimal = "%.1f", fmtPercent = "%.0f %%", fmtMhz = "%d M";
        MetricRegistry.addField("NR5G::Serving_Cell::NR_ARFCN_SSB", pcell);
        MetricRegistry.addField("NR5G::Serving_Cell::NR_PCI", pcell);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Band", fmtInt, -1, pcell);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Bandwidth_DL", fmtMhz, -1, pcell);
        MetricRegistry.addFormattedField("NR5G::Downlink_Measurements::PCell::NR_PCell_Physical_Throughput_DL", fmtOneDecimal, -1, pcell);
        MetricRegistry.addFormattedField("NR5G::Downlink_Measurements::PCell::NR_PCell_MAC_BLER_DL", fmtPercent, -1, pcell);

        MetricRegistry.addField("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB", scell);
        MetricRegistry.addField("NR5G::Serving_Cell::SCell::NR_SCell_PCI", scell);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::SCell::NR_SCell_Band", fmtInt, -1, scell);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_DL", fmtMhz, -1, scell);
        MetricRegistry.addFormattedField("NR5G::Downlink_Measurements::SCell::NR_SCell_Physical_Throughput_DL", fmtOneDecimal, -1, scell);
        MetricRegistry.addFormattedField("NR5G::Downlink_Measurements::SCell::NR_SCell_MAC_BLER_DL", fmtPercent, -1, scell);
    }

    @Override
    public final void D() {
        F = true;
        ListView listView = (ListView) H.findViewById(R.id.list_ca);
        final View listViewHeader = View.inflate(m(), R.layout.nr_ca_list_view_header, null);
        ((TextView) listViewHeader.findViewById(R.id.tvCell)).setText("Downlink Cell");
        // The header is added before setAdapter is called; older ListView versions accept header
        // views only before an adapter is set.
        listView.addHeaderView(listViewHeader);
        listView.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.nr_ca_list_view, container, false);
    }

    public final class CellAdapter extends CellSectionAdapter {

        public CellAdapter(HeaderSection[] sections) {
            super(sections);
        }

        @Override
        public final View getView(int position, View v, ViewGroup parent) {
            // Reuses the recycled row and inflates only when none is given, so both branches below
            // must reset every text they may have set earlier.
            if (v == null)
                v = LayoutInflater.from(m()).inflate(R.layout.nr_ca_list_row, parent, false);

            // locateRow maps the flat list position to a section and an index inside that section.
            Pair<RowTableAdapter, Integer> p = locateRow(position);
            RowTableAdapter group = p.first;
            int index = p.second;

            // With a null group the position holds no data row, and the else branch clears all
            // five views.
            if (group != null) {
                final int colorNr = m().getResources().getColor(android.R.color.holo_blue_bright, m().getTheme());

                TextView tv = (TextView) v.findViewById(R.id.tv_type);
                tv.setText("N");
                tv.setTextColor(colorNr);

                tv = (TextView) v.findViewById(R.id.tv_cell);
                String arfcn = group.getCellText(1, index), pci = group.getCellText(2, index);
                // The cell column joins ARFCN and PCI with a slash, so 627264 and 101 give
                // "627264/101"; the else branch shows the PCI text alone.
                if (arfcn != "-") {
                    arfcn += "/";
                    arfcn += pci;
                } else {
                    arfcn = pci;
                }
                tv.setText(arfcn);
                tv.setTextColor(colorNr);

                tv = (TextView) v.findViewById(R.id.tv_bandwidth);
                // Columns 3 and 4 are joined with a slash into one bandwidth text.
                final String bandwidthDL = group.getCellText(3, index), bandwidthUL = group.getCellText(4, index);
                tv.setText(bandwidthDL + "/" + bandwidthUL);
                tv.setTextColor(colorNr);

                tv = (TextView) v.findViewById(R.id.tv_throughput);
                tv.setText(group.getCellText(5, index));
                tv.setTextColor(colorNr);

                tv = (TextView) v.findViewById(R.id.tv_bler);
                // Unlike the columns above, BLER goes through bindValue with the column's source
                // instead of setText, and no color is set here.
                bindValue(group.getCell(6, index), group.getSource(6), tv);
            } else {
                ((TextView) v.findViewById(R.id.tv_type)).setText("");
                ((TextView) v.findViewById(R.id.tv_cell)).setText("");
                ((TextView) v.findViewById(R.id.tv_bandwidth)).setText("");

                TextView tv1 = (TextView) v.findViewById(R.id.tv_throughput);
                // The throughput view is null-checked only in this branch.
                if (tv1 != null) tv1.setText("");
                tv1 = (TextView) v.findViewById(R.id.tv_bler);
                // The BLER view is reset through resetTextView rather than setText, matching the
                // bindValue call in the data branch.
                resetTextView(tv1);
            }

            return v;
        }
    }
}
