package app.cells;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

import java.util.Arrays;

import app.testcase.ui.RowTableAdapter;
import app.testcase.ui.ThemeUtils;
import app.ui.WorkspaceFragment;

/**
 * A list of cells in sections (serving, secondary, detected...), each section a RowTableAdapter
 * whose fields are array-valued, one element per cell. Same design as PilotFragment on
 * RowTableAdapter.
 */
public abstract class CellTableFragment extends WorkspaceFragment {
    /**
     * One section; its optional label fills row 0, so the bound fields are read from row 1 on.
     */
    public static final class HeaderSection extends RowTableAdapter {
        public final String label;

        public HeaderSection() {
            this.label = null;
        }

        public HeaderSection(String label) {
            this.label = label;
        }

        @Override
        public final LegacyFieldFormat getSource(int position) {
            if (label != null) {
                if (position == 0) return null;
                else --position;
            }
            return super.getSource(position);
        }

        @Override
        public final boolean loadRows(long timestamp, DataSource source, short id) {
            if (!super.loadRows(timestamp, source, id)) return false;
            if (label != null) {
                String[] r = new String[count];
                Arrays.fill(r, label);
                rows.add(0, r);
            }
            return true;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are drawn by the enclosing CellSectionAdapter.
            return null;
        }

        // Other names the pages give addSource
        public final void add(LegacyFieldFormat source) {
            addSource(source);
        }

        public final void setLabels(LegacyFieldFormat source) {
            addSource(source);
        }
    }

    /**
     * Lists the cells of all sections in order, at most maxRows of them.
     */
    public abstract class CellSectionAdapter extends BaseAdapter {
        public final HeaderSection[] sections;
        // Other name the pages give sections
        public final HeaderSection[] rows;

        public CellSectionAdapter(HeaderSection... sections) {
            this.sections = sections;
            this.rows = sections;
        }

        public final boolean loadRows(long timestamp, DataSource source, short id) {
            boolean b = false;
            for (HeaderSection s : sections) {
                b = s.loadRows(timestamp, source, id) || b;
            }
            return b;
        }

        public final void reset() {
            for (HeaderSection s : sections) {
                for (LegacyFieldFormat f : s.sources) {
                    f.clear();
                }
                s.rows.clear();
                s.count = 0;
            }
        }

        @Override
        public final int getCount() {
            int count = 0;
            for (HeaderSection s : sections) {
                count += s.count;
            }
            return Math.min(count, maxRows);
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * The section that holds a list position and the cell inside it; past the last section the
         * section is null.
         */
        public final Pair<RowTableAdapter, Integer> findSection(int position) {
            for (HeaderSection s : sections) {
                if (position < s.count) {
                    return new Pair<>(s, position);
                }
                position -= s.count;
            }
            return new Pair<>(null, position);
        }

        // Other names the pages give findSection, PilotFragment's showValue and clearText
        public final Pair<RowTableAdapter, Integer> getRow(int position) {
            return findSection(position);
        }

        public final Pair<RowTableAdapter, Integer> locateRow(int position) {
            return findSection(position);
        }

        public final void showValue(Object cell, LegacyFieldFormat source, TextView textView) {
            PilotFragment.SetAdapter.showValue(cell, source, textView);
        }

        public final void bindValue(Object cell, LegacyFieldFormat source, TextView textView) {
            PilotFragment.SetAdapter.showValue(cell, source, textView);
        }

        public final void bindCell(Object cell, LegacyFieldFormat source, TextView textView) {
            PilotFragment.SetAdapter.showValue(cell, source, textView);
        }

        public final void setBlerText(Object cell, LegacyFieldFormat source, TextView textView) {
            PilotFragment.SetAdapter.showValue(cell, source, textView);
        }

        public static void resetTextView(TextView textView) {
            PilotFragment.SetAdapter.clearText(textView);
        }

        public final void clearValue(TextView textView) {
            PilotFragment.SetAdapter.clearText(textView);
        }
    }

    public CellSectionAdapter adapter = null;
    public int maxRows = 8;
    public Double longitude = null;
    public Double latitude = null;
    public final LegacyFieldFormat latitudeSource = new LegacyFieldFormat("Common::Location::Location_Latitude");
    public final LegacyFieldFormat longitudeSource = new LegacyFieldFormat("Common::Location::Location_Longitude");

    @Override
    public final void onChanged(DataSource source, long timestamp, short tag, Object cell) {
        Workspace w = Workspace.instance;
        // Location is read from module 0, as in PilotFragment.
        if (w.loadProperty(latitudeSource, 0) && w.loadProperty(longitudeSource, 0)) {
            Property.Iterator lat = latitudeSource.property.reverseIterator(timestamp);
            Property.Iterator lon = longitudeSource.property.reverseIterator(timestamp);
            latitude = lat.end() || lon.end() ? null : (Double) lat.value();
            longitude = latitude == null ? null : (Double) lon.value();
        }
        if (adapter != null && adapter.loadRows(timestamp, source, tag)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClose() {
        if (adapter != null) {
            adapter.reset();
            adapter.notifyDataSetChanged();
        }
        latitudeSource.clear();
        longitudeSource.clear();
    }

    public final void applyTextColor(TextView view, boolean highlight) {
        int id = highlight ? android.R.attr.textColorPrimary
                : android.R.attr.textColorSecondary;
        view.setTextColor(ThemeUtils.getThemeColor(requireContext(), id));
    }
}
