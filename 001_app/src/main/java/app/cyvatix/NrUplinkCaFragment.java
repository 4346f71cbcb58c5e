/*
 * Shows NR uplink carrier-aggregation cells as a list with a PCell section and an SCell section.
 * The instance initializer creates the adapter and registers five metric fields per section before
 * any view exists. onCreateView inflates the list layout, and D adds a header row and the adapter
 * to the list. getView asks findSection which section and row a list index falls in, then fills
 * the row's text views from that section or blanks them.
 */
package app.cyvatix;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;

import app.cells.CellTableFragment;
import metrics.MetricRegistry;
import app.testcase.ui.RowTableAdapter;

public class NrUplinkCaFragment extends CellTableFragment {

    public final class UplinkCellAdapter extends CellSectionAdapter {
        public UplinkCellAdapter(HeaderSection[] sections) {
            super(sections);
        }

        @Override
        public final View getView(int index, View convertView, ViewGroup parent) {
            // Rows are recycled, so both branches below must write every field, or values from an
            // earlier row would remain.
            if (convertView == null)
                convertView = LayoutInflater.from(m()).inflate(R.layout.nr_ca_list_row, parent, false);

            // findSection splits the list index into a section table and a row within it; a null
            // table makes the row be cleared.
            Pair<RowTableAdapter, Integer> p = findSection(index);
            RowTableAdapter g = p.first;
            int i = p.second;
            if (g != null) {
                Resources res = m().getResources();
                Resources.Theme theme = m().getTheme();
                int color = res.getColor(android.R.color.holo_orange_light, theme);

                TextView tvType = convertView.findViewById(R.id.tv_type);
                tvType.setText("N");
                tvType.setTextColor(color);

                TextView tvCell = convertView.findViewById(R.id.tv_cell);
                // Columns 1 to 5 are read in the same order as the five fields registered per
                // section below (ARFCN, band, bandwidth, throughput, BLER), so keep the two in
                // step when moving a field.
                tvCell.setText(g.getCellText(1, i));
                tvCell.setTextColor(color);

                TextView tvBand = convertView.findViewById(R.id.tv_bandwidth);
                // Band and bandwidth share one view; cells holding 78 and "100 M" show "78/100 M".
                tvBand.setText(g.getCellText(2, i) + "/" + g.getCellText(3, i));
                tvBand.setTextColor(color);

                TextView tvThroughput = convertView.findViewById(R.id.tv_throughput);
                tvThroughput.setText(g.getCellText(4, i));
                tvThroughput.setTextColor(color);

                TextView tvBler = convertView.findViewById(R.id.tv_bler);
                bindCell(g.getCell(5, i),
                        g.getSource(5),
                        tvBler);
            } else {
                TextView tvType = convertView.findViewById(R.id.tv_type);
                tvType.setText("");

                TextView tvCell = convertView.findViewById(R.id.tv_cell);
                tvCell.setText("");

                TextView tvBand = convertView.findViewById(R.id.tv_bandwidth);
                tvBand.setText("");

                TextView tvThroughput = convertView.findViewById(R.id.tv_throughput);
                if (tvThroughput != null) {
                    tvThroughput.setText("");
                }

                TextView tvBler = convertView.findViewById(R.id.tv_bler);
                resetTextView(tvBler);
            }

            return convertView;
        }
    }

    {
        // The registrations below address the sections by index 0 and 1, so this array order must
        // not change.
        HeaderSection[] table = {
                new HeaderSection("PCell"),
                new HeaderSection("SCell")
        };
        // This runs at construction, so the adapter already exists when D passes it to the list.
        adapter = new UplinkCellAdapter(table);

        // PCell
        MetricRegistry.addField("NR5G::Serving_Cell::NR_ARFCN_SSB_UL", adapter.sections[0]);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Band_UL", "%d", -1, adapter.sections[0]);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Bandwidth_UL", "%d M", -1, adapter.sections[0]);
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::PCell::NR_PCell_Physical_Throughput_UL", "%.1f", -1, adapter.sections[0]);
        // "%.0f %%" rounds and adds a literal percent sign, so 3.6 becomes "4 %".
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::PCell::NR_PCell_MAC_BLER_UL", "%.0f %%", -1, adapter.sections[0]);

        // SCell
        MetricRegistry.addField("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB_UL", adapter.sections[1]);
        // The SCell rows use the same formats with SCell keys, registered into section 1.
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::SCell::NR_SCell_Band_UL", "%d", -1, adapter.sections[1]);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_UL", "%d M", -1, adapter.sections[1]);
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::SCell::NR_SCell_Physical_Throughput_UL", "%.1f", -1, adapter.sections[1]);
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::SCell::NR_SCell_MAC_BLER_UL", "%.0f %%", -1, adapter.sections[1]);
    }

    @Override
    public final void D() {
        F = true;

        ListView listView = H.findViewById(R.id.list_ca);

        View header = View.inflate(m(), R.layout.nr_ca_list_view_header, null);
        TextView tvCell = header.findViewById(R.id.tvCell);
        tvCell.setText("Uplink Cell");
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(header);

        listView.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.nr_ca_list_view, container, false);
    }
}
