/*
 * Fills each row of the NR carrier aggregation list in bright blue. getRow maps a list position to
 * a row and column, and getView writes an "N" tag, ARFCN and PCI, band/bandwidth, throughput and
 * BLER into a reused row layout, or blanks the fields when there is no row. The indices 1 to 6 it
 * reads follow the registration order in NrCaListFragment.
 */
package app.cyvatix;

import android.content.res.Resources;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cells.CellTableFragment;
import app.testcase.ui.RowTableAdapter;

import com.zaldelia.QuickTest.R;

/**
 * 列序号与{@link NrCaListFragment}构造函数中每个小区参数的注册顺序对应
 */
public final class NrCaListAdapter extends CellTableFragment.CellSectionAdapter {

    private final NrCaListFragment owner;

    public NrCaListAdapter(NrCaListFragment owner, CellTableFragment.HeaderSection[] headerSections) {
        // Constructed through the owning fragment because the superclass is an inner class of
        // CellTableFragment.
        owner.super(headerSections);
        this.owner = owner;
    }

    @Override
    public final View getView(final int position, View v, ViewGroup vg) {
        if (v == null) {
            // A null view is inflated from nr_ca_list_row, the same row layout the LTE adapters
            // use, so all three lists share the same field views.
            v = LayoutInflater.from(owner.m()).inflate(R.layout.nr_ca_list_row, vg, false);
        }
        Pair<RowTableAdapter, Integer> kv = getRow(position);
        RowTableAdapter row = kv.first;
        int column = kv.second;

        if (row != null) {
            Resources res = owner.m().getResources();
            Resources.Theme theme = owner.m().getTheme();
            TextView at;
            int color = res.getColor(android.R.color.holo_blue_bright, theme);

            at = v.findViewById(R.id.tv_type);
            at.setText("N");
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_cell);
            String arfcn = row.getCellText(1, column);
            String pci = row.getCellText(2, column);
            at.setText(arfcn != "-" ? arfcn + "/" + pci : pci);
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_bandwidth);
            // Indices 3 and 4 are band and bandwidth, both registered with addNumber in
            // NrCaListFragment.
            at.setText(row.getCellText(3, column) + "/" + row.getCellText(4, column));
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_throughput);
            at.setText(row.getCellText(5, column));
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_bler);
            // BLER at index 6 goes through bindValue with its source; the empty branch clears the
            // same view with clearValue.
            bindValue(row.getCell(6, column), row.getSource(6), at);
        } else {
            TextView at;
            at = v.findViewById(R.id.tv_type);
            at.setText("");
            at = v.findViewById(R.id.tv_cell);
            at.setText("");
            at = v.findViewById(R.id.tv_bandwidth);
            at.setText("");
            at = v.findViewById(R.id.tv_throughput);
            if (at != null) at.setText("");
            at = v.findViewById(R.id.tv_bler);
            clearValue(at);
        }
        return v;
    }
}
