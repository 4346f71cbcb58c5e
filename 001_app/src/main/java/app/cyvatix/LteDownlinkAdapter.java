/*
 * Fills each row of the LTE downlink carrier list in one blue color. getRow turns a list position
 * into a row and column, and getView writes that cell's EARFCN/PCI, band/bandwidth, throughput and
 * BLER into a reused row layout, or blanks the fields when there is no row.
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
 * 列序号与{@link LteDownlinkFragment}构造函数中每个小区参数的注册顺序对应
 */
public final class LteDownlinkAdapter extends CellTableFragment.CellSectionAdapter {

    private final LteDownlinkFragment owner;

    public LteDownlinkAdapter(LteDownlinkFragment owner, CellTableFragment.HeaderSection[] headerSections) {
        // CellSectionAdapter is an inner class of CellTableFragment, so its constructor is called
        // on the owning fragment instance.
        owner.super(headerSections);
        this.owner = owner;
    }

    @Override
    public final View getView(final int position, View v, ViewGroup vg) {
        // Recycled row views are reused and only a null one is inflated; both branches below touch
        // every field, so text from an earlier row does not linger.
        if (v == null) {
            v = LayoutInflater.from(owner.m()).inflate(R.layout.nr_ca_list_row, vg, false);
        }
        Pair<RowTableAdapter, Integer> kv = getRow(position);
        RowTableAdapter row = kv.first;
        int column = kv.second;

        if (row != null) {
            Resources res = owner.m().getResources();
            Resources.Theme theme = owner.m().getTheme();
            TextView at;
            int color = res.getColor(android.R.color.holo_blue_dark, theme);

            at = v.findViewById(R.id.tv_type);
            at.setText("E");
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_cell);
            // Indices 1 to 6 follow the order in which LteDownlinkFragment registers its six
            // metrics per row; changing that order changes what each field shows.
            at.setText(row.getCellText(1, column) + "/" + row.getCellText(2, column));
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_bandwidth);
            at.setText(row.getCellText(3, column) + "/" + row.getCellText(4, column));
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_throughput);
            at.setText(row.getCellText(5, column));
            at.setTextColor(color);

            TextView tv_bler = v.findViewById(R.id.tv_bler);
            // BLER goes through bindValue with the cell and its source rather than plain text, and
            // clearValue is its counterpart in the empty branch.
            bindValue(row.getCell(6, column), row.getSource(6), tv_bler);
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
            TextView tv_bler = v.findViewById(R.id.tv_bler);
            clearValue(tv_bler);
        }
        return v;

    }
}
