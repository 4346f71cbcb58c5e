/*
 * Renders one list row per carrier section of LteDownlinkFragment and reuses recycled rows.
 * getView asks the inherited findSection for a row table and a row index. It then copies that
 * row's columns into the views: EARFCN, band and bandwidth joined by a slash, throughput, and BLER
 * through bindValue. Positions without a table get blanked, so a recycled row shows no stale text.
 */
package app.lte;

import android.content.res.Resources;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;

import app.cells.CellTableFragment;
import app.cells.CellTableFragment.CellSectionAdapter;
import app.cells.CellTableFragment.HeaderSection;
import app.testcase.ui.RowTableAdapter;

public final class LteDownlinkAdapter extends CellSectionAdapter {

    /**
     * Its m() result supplies the context for inflating rows and for resolving the resources and
     * theme.
     */
    public final LteDownlinkFragment owner;
    public LteDownlinkAdapter(LteDownlinkFragment fragment, HeaderSection[] sections) {
        // CellSectionAdapter is an inner class of CellTableFragment, so this qualified call makes
        // the fragment its enclosing instance.
        fragment.super(sections);
        owner = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(owner.m()).inflate(R.layout.nr_ca_list_row, parent, false);
        } else {
            view = convertView;
        }

        // Maps the flat list position to a row table and a row inside it; a null table sends
        // control to the clearing branch below.
        Pair<RowTableAdapter, Integer> pair = findSection(position);
        RowTableAdapter adapter = pair.first;
        int i = pair.second;
        if (adapter != null) {
            Resources resources = owner.m().getResources();
            Resources.Theme theme = owner.m().getTheme();
            int color = resources.getColor(android.R.color.holo_blue_dark, theme);

            final TextView tvType = view.findViewById(R.id.tv_type);
            tvType.setText("D");
            tvType.setTextColor(color);

            final TextView tvCell = view.findViewById(R.id.tv_cell);
            // These indices follow the binding order per section in LteDownlinkFragment (EARFCN,
            // PCI, band, bandwidth, throughput, BLER), read as columns 1 to 6; reordering bindings
            // there means changing these numbers.
            String earfcn = adapter.getCellText(1, i);
            String pci = adapter.getCellText(2, i);
            tvCell.setText(earfcn);
            tvCell.setTextColor(color);

            final TextView tvBandwidth = view.findViewById(R.id.tv_bandwidth);
            String band = adapter.getCellText(3, i);
            String bandwidth = adapter.getCellText(4, i);
            // Band text "3" with bandwidth text "20" shows as "3/20".
            tvBandwidth.setText(band + "/" + bandwidth);
            tvBandwidth.setTextColor(color);

            final TextView tvThroughput = view.findViewById(R.id.tv_throughput);
            String throughput = adapter.getCellText(5, i);
            tvThroughput.setText(throughput);
            tvThroughput.setTextColor(color);

            final TextView tvBler = view.findViewById(R.id.tv_bler);
            // BLER is the one column passed with its source to bindValue instead of being set as
            // plain text.
            bindValue(adapter.getCell(6, i), adapter.getSource(6), tvBler);
        } else {
            final TextView tvType = view.findViewById(R.id.tv_type);
            tvType.setText("");
            final TextView tvCell = view.findViewById(R.id.tv_cell);
            tvCell.setText("");
            final TextView tvBandwidth = view.findViewById(R.id.tv_bandwidth);
            tvBandwidth.setText("");
            final TextView tvThroughput = view.findViewById(R.id.tv_throughput);
            // Only the throughput view is null-checked, so the row layout must provide tv_type,
            // tv_cell and tv_bandwidth.
            if (tvThroughput != null) {
                tvThroughput.setText("");
            }
            // BLER is cleared through the shared static helper, matching how it was filled through
            // bindValue rather than setText.
            CellTableFragment.CellSectionAdapter.resetTextView(view.findViewById(R.id.tv_bler));
        }
        return view;
    }
}
