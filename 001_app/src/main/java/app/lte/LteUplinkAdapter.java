/*
 * Renders one list row per uplink carrier section of LteUplinkFragment and reuses recycled rows.
 * getView asks the inherited findSection for a row table and a row index. It then copies the
 * EARFCN, band and bandwidth joined by a slash, throughput, and the retransmission rate into the
 * row, all in one bright blue. Positions without a table get blanked, so a recycled row shows no
 * stale text.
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

public final class LteUplinkAdapter extends CellSectionAdapter {

    /**
     * Its m() result supplies the context for inflating rows and for resolving the resources and
     * theme.
     */
    public final LteUplinkFragment owner;
    public LteUplinkAdapter(LteUplinkFragment fragment, HeaderSection[] sections) {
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
            int color = resources.getColor(android.R.color.holo_blue_bright, theme);

            final TextView tvType = view.findViewById(R.id.tv_type);
            tvType.setText("U");
            tvType.setTextColor(color);

            final TextView tvCell = view.findViewById(R.id.tv_cell);
            // Uplink sections bind five metrics with no PCI, so the columns here are one lower
            // than in the downlink adapter: 1 EARFCN, 2 band, 3 bandwidth, 4 throughput, 5
            // retransmission rate.
            String earfcn = adapter.getCellText(1, i);
            tvCell.setText(earfcn);
            tvCell.setTextColor(color);

            final TextView tvBandwidth = view.findViewById(R.id.tv_bandwidth);
            String band = adapter.getCellText(2, i);
            String bandwidth = adapter.getCellText(3, i);
            // Band text "3" with bandwidth text "20" shows as "3/20".
            tvBandwidth.setText(band + "/" + bandwidth);
            tvBandwidth.setTextColor(color);

            final TextView tvThroughput = view.findViewById(R.id.tv_throughput);
            String throughput = adapter.getCellText(4, i);
            tvThroughput.setText(throughput);
            tvThroughput.setTextColor(color);

            final TextView tvBler = view.findViewById(R.id.tv_bler);
            // The tv_bler view shows the uplink retransmission rate from column 5, bound with its
            // source through bindValue.
            bindValue(adapter.getCell(5, i), adapter.getSource(5), tvBler);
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
            // The rate view is cleared through the shared static helper, matching how it was
            // filled through bindValue.
            CellTableFragment.CellSectionAdapter.resetTextView(view.findViewById(R.id.tv_bler));
        }
        return view;
    }
}
