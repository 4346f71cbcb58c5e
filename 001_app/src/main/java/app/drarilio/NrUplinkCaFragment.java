/*
 * Shows NR uplink carrier-aggregation data as a list with two sections, one for the primary cell
 * and one for the secondary cell. The constructor builds the adapter and registers five metric
 * fields per section through MetricRegistry, so incoming values land in that section. D attaches a
 * header and the adapter to the list. UplinkCellAdapter.getView turns each list position into a
 * row: findSection gives the section's RowTableAdapter and row index, and the row text comes from
 * its columns 1 to 5.
 */
package app.drarilio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.content.res.Resources;
import android.util.Pair;

import app.cells.CellTableFragment;
import com.zaldelia.QuickTest.R;
import metrics.MetricRegistry;
import app.testcase.ui.RowTableAdapter;

public class NrUplinkCaFragment extends CellTableFragment {
    public final class UplinkCellAdapter extends CellSectionAdapter {
        UplinkCellAdapter(HeaderSection[] sections) {
            super(sections);
        }

        @Override
        public final View getView(int position, View rowView, ViewGroup parent) {
            NrUplinkCaFragment fragment = NrUplinkCaFragment.this;
            if (rowView == null) {
                rowView = LayoutInflater.from(fragment.m()).inflate(R.layout.nr_ca_list_row, parent, false);
            }
            Pair<RowTableAdapter, Integer> res = findSection(position);
            RowTableAdapter adapter = res.first;
            int row = res.second;

            if (adapter != null) {
                TextView tvType = rowView.findViewById(R.id.tv_type);
                TextView tvCell = rowView.findViewById(R.id.tv_cell);
                TextView tvBandwidth = rowView.findViewById(R.id.tv_bandwidth);
                TextView tvThroughput = rowView.findViewById(R.id.tv_throughput);
                TextView tvBler = rowView.findViewById(R.id.tv_bler);

                Resources res2 = fragment.m().getResources();
                Resources.Theme theme = fragment.m().getTheme();
                // The orange colour is looked up on every call and applied to the four plain text
                // cells; the BLER cell is styled by setBlerText instead.
                int color = res2.getColor(android.R.color.holo_orange_light, theme);

                tvType.setText("N");
                tvType.setTextColor(color);

                tvCell.setText(adapter.getCellText(1, row));
                tvCell.setTextColor(color);

                // Columns 2 and 3 share one cell, joined by a slash: with "78" and "100 M" the
                // cell reads "78/100 M".
                tvBandwidth.setText(adapter.getCellText(2, row) + "/" + adapter.getCellText(3, row));
                tvBandwidth.setTextColor(color);

                tvThroughput.setText(adapter.getCellText(4, row));
                tvThroughput.setTextColor(color);

                // Column 5 is passed as the raw cell together with its source rather than as text,
                // which leaves the formatting to setBlerText.
                setBlerText(adapter.getCell(5, row), adapter.getSource(5), tvBler);
            } else {
                // With no adapter for this position, the reused row is blanked so that values from
                // an earlier binding do not show.
                TextView tvType = rowView.findViewById(R.id.tv_type);
                tvType.setText("");
                TextView tvCell = rowView.findViewById(R.id.tv_cell);
                tvCell.setText("");
                TextView tvBandwidth = rowView.findViewById(R.id.tv_bandwidth);
                tvBandwidth.setText("");
                TextView tvThroughput = rowView.findViewById(R.id.tv_throughput);
                if (tvThroughput != null) {
                    tvThroughput.setText("");
                }
                TextView tvBler = rowView.findViewById(R.id.tv_bler);
                resetTextView(tvBler);
            }
            return rowView;
        }
    }

    public NrUplinkCaFragment() {
        // The section order fixes the indices used below: 0 is PCell and 1 is SCell.
        adapter = new UplinkCellAdapter(new HeaderSection[]{
                new HeaderSection("PCell"),
                new HeaderSection("SCell")});
        int i = 0;
        MetricRegistry.addField("NR5G::Serving_Cell::NR_ARFCN_SSB_UL", adapter.sections[i]);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Band_UL", "%d", -1, adapter.sections[i]);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::NR_Bandwidth_UL", "%d M", -1, adapter.sections[i]);
        // The format strings shape the display: "%.1f" turns 245.67 into "245.7", and "%.0f %%"
        // turns 12.4 into "12 %" because the doubled percent sign yields a literal one.
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::PCell::NR_PCell_Physical_Throughput_UL", "%.1f", -1, adapter.sections[i]);
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::PCell::NR_PCell_MAC_BLER_UL", "%.0f %%", -1, adapter.sections[i]);

        ++i;
        // After the increment i is 1, so these five fields mirror the PCell set for the SCell
        // section.
        MetricRegistry.addField("NR5G::Serving_Cell::SCell::NR_SCell_ARFCN_SSB_UL", adapter.sections[i]);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::SCell::NR_SCell_Band_UL", "%d", -1, adapter.sections[i]);
        MetricRegistry.addFormattedField("NR5G::Serving_Cell::SCell::NR_SCell_Bandwidth_UL", "%d M", -1, adapter.sections[i]);
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::SCell::NR_SCell_Physical_Throughput_UL", "%.1f", -1, adapter.sections[i]);
        MetricRegistry.addFormattedField("NR5G::Uplink_Measurements::SCell::NR_SCell_MAC_BLER_UL", "%.0f %%", -1, adapter.sections[i]);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nr_ca_list_view, parent, false);
    }

    @Override
    public final void D() {
        F = true;
        ListView listView = H.findViewById(R.id.list_ca);
        View header = View.inflate(m(), R.layout.nr_ca_list_view_header, null);
        TextView tvCell = header.findViewById(R.id.tvCell);
        tvCell.setText("Uplink Cell");
        // The header is added before setAdapter, an order that ListView required on older Android
        // releases. It takes the list's first position, above the adapter's rows.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
    }
}
