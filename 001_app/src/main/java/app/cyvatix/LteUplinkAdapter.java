/*
 * Fills each row of the LTE uplink carrier list in orange, following the downlink adapter's
 * pattern but with five metrics per row. getRow maps a position to a row and column, and getView
 * writes EARFCN, band/bandwidth, throughput and retransmission rate, or blanks the fields when
 * there is no row.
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
 * 列序号与{@link LteUplinkFragment}构造函数中每个小区参数的注册顺序对应
 */
public final class LteUplinkAdapter extends CellTableFragment.CellSectionAdapter {
    private final LteUplinkFragment owner;

    public LteUplinkAdapter(LteUplinkFragment owner, CellTableFragment.HeaderSection[] headerSections) {
        // The superclass is an inner class of CellTableFragment, so it is constructed through the
        // owning fragment.
        owner.super(headerSections);
        this.owner = owner;
    }

    @Override
    public final View getView(final int position, View v, ViewGroup vg) {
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
            int color = res.getColor(android.R.color.holo_orange_dark, theme);

            at = v.findViewById(R.id.tv_type);
            at.setText("E");
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_cell);
            // Uplink rows register no PCI, so the cell field shows index 1 alone and every later
            // index sits one lower than in the downlink adapter.
            at.setText(row.getCellText(1, column));
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_bandwidth);
            at.setText(row.getCellText(2, column) + "/" + row.getCellText(3, column));
            at.setTextColor(color);

            at = v.findViewById(R.id.tv_throughput);
            at.setText(row.getCellText(4, column));
            at.setTextColor(color);

            TextView tv_bler = v.findViewById(R.id.tv_bler);
            // Index 5, the retransmission rate, fills the BLER view through bindValue with its
            // source.
            bindValue(row.getCell(5, column), row.getSource(5), tv_bler);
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
