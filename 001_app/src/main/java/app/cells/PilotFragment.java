/*
 * Shared base for the pilot tables. LabeledSet is a one-source table that prepends its label as
 * column 0, and SetAdapter chains several such sets into one list, sums their rows up to eight and
 * maps a list position back to a set with locate. onChanged first refreshes the stored latitude
 * and longitude from the location sources, then lets the adapter load rows, and redraws the list
 * when any set took data. onClose resets the sets and clears the sources. showValue and clearText
 * write values with an optional LegendManager progress bar.
 */
package app.cells;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.legend.LegendManager;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Workspace;
import com.zaldelia.widget.textview.ProgressTextView;

import app.testcase.ui.SingleSourceTableAdapter;
import app.testcase.ui.ThemeUtils;
import app.ui.WorkspaceFragment;

public abstract class PilotFragment extends WorkspaceFragment {
    /**
     * With a label, loadRows prepends it as column 0 and getSource shifts positions to match;
     * without one, both behave as in the base class.
     */
    public static final class LabeledSet extends SingleSourceTableAdapter {
        public final String label;

        public LabeledSet() {
            this.label = null;
        }

        public LabeledSet(String label) {
            this.label = label;
        }

        /**
         * With a label, position 0 has no source and position 4 reads source 3; without a label,
         * positions pass straight through.
         */
        @Override
        public final LegacyFieldFormat getSource(int position) {
            // the label occupies column 0
            if (label != null) {
                if (position == 0) return null;
                else --position;
            }
            return super.getSource(position);
        }

        @Override
        public final boolean loadRows(long timestamp, DataSource source, short id) {
            // The label is added only after the base load succeeds; a failed load returns false
            // with no label added.
            if (!super.loadRows(timestamp, source, id)) return false;
            if (label != null) {
                // A single array holding count copies of the label, inserted at index 0 of rows,
                // is what the tables read back as column 0.
                String[] r = new String[count];
                for (int i = 0; i < r.length; ++i) {
                    r[i] = label;
                }
                rows.add(0, r);
            }
            return true;
        }

        /**
         * The enclosing SetAdapter subclasses draw these rows, so this adapter returns no view of
         * its own.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        /** addSource under the names the tables call it by. */
        public final void addColumn(LegacyFieldFormat source) {
            addSource(source);
        }

        public final void setLabels(LegacyFieldFormat source) {
            addSource(source);
        }

        public final void setValues(LegacyFieldFormat source) {
            addSource(source);
        }
    }

    /**
     * Subclasses supply getView and use locate to find the set behind a list row.
     */
    public abstract static class SetAdapter extends SingleSourceTableAdapter {
        public final LabeledSet[] sets;

        public SetAdapter(LabeledSet... sets) {
            this.sets = sets;
        }

        @Override
        public final void reset() {
            // sets is null only if null is passed explicitly for the varargs.
            if (sets == null) {
                super.reset();
            } else {
                for (LabeledSet s : sets) {
                    s.reset();
                }
            }
        }

        @Override
        public final boolean loadRows(long timestamp, DataSource source, short id) {
            if (sets == null) return super.loadRows(timestamp, source, id);
            boolean b = false;
            for (LabeledSet s : sets) {
                // s.loadRows is called before || b, so every set still loads after an earlier set
                // has reported data; the result is true if any set did.
                b = s.loadRows(timestamp, source, id) || b;
            }
            return b;
        }

        @Override
        public final int getCount() {
            if (sets == null) return 0;
            int count = 0;
            for (SingleSourceTableAdapter set : sets) {
                count += set.count;
            }
            // For example, counts of 3, 4 and 2 sum to 9 and are capped to 8, so the last N row is
            // not listed.
            if (count > 8) return 8;
            return count;
        }

        public final <T extends SingleSourceTableAdapter> Pair<T, Integer> locate(int position) {
            for (SingleSourceTableAdapter adapter : sets) {
                // Subtracts each set's count until the position falls inside a set. The cast to T
                // is unchecked, so the caller's chosen type must fit.
                if (position < adapter.count) {
                    return new Pair<>((T) adapter, position);
                }
                position -= adapter.count;
            }
            return new Pair<>(null, position);
        }

        /**
         * Clears the text and, on a ProgressTextView, disables and redraws its progress bar.
         */
        public static void clearText(TextView textView) {
            if (textView instanceof ProgressTextView) {
                ProgressTextView progressView = (ProgressTextView) textView;
                progressView.progressEnabled = false;
                progressView.invalidate();
            }
            textView.setText("");
        }

        public static void showValue(Object cell, LegacyFieldFormat source, TextView textView) {
            // The bar is switched off first, so a null cell or a failed lookup leaves no stale
            // bar. LegendManager then maps the number to a progress and, when it has one, a color.
            if (textView instanceof ProgressTextView) {
                ProgressTextView progressView = (ProgressTextView) textView;
                progressView.progressEnabled = false;
                progressView.invalidate();
                if (cell != null) {
                    try {
                        LegendManager legendEngine = LegendManager.instance;
                        float progress = legendEngine.getProgress(source, ((Number) cell).doubleValue());
                        Integer color = legendEngine.getColor(source, ((Number) cell).doubleValue());
                        if (color != null) {
                            progressView.setColoredProgress(color, progress);
                        } else {
                            progressView.setProgress(progress);
                        }
                    } catch (Exception ex) {
                        // no progress bar for this value; the text is still set below
                    }
                }
            }
            // The column's source formats the cell for any TextView, including a null cell.
            textView.setText(source.format(cell));
        }
    }

    /**
     * Last known position, read by the subclasses' getView; both are null until a location loads
     * and are cleared together.
     */
    public Double longitude = null;
    public Double latitude = null;
    /**
     * onChanged loads the latitude and longitude from module 0 and the timestamp from the current
     * module; onClose clears all three.
     */
    public final LegacyFieldFormat latitudeSource = new LegacyFieldFormat("Common::Location::Location_Latitude");
    public final LegacyFieldFormat longitudeSource = new LegacyFieldFormat("Common::Location::Location_Longitude");
    public final LegacyFieldFormat timeSource = new LegacyFieldFormat("Common::Timestamp", -1, "HH:mm:ss.SSS");

    /**
     * Set by each subclass constructor; onChanged and onClose skip it while it is null.
     */
    public SetAdapter setAdapter = null;

    @Override
    public final void onChanged(DataSource source, long timestamp, short tag, Object cell) {
        Workspace w = Workspace.instance;
        // The && chain stops at the first source that fails to load, and the stored coordinates
        // then keep their previous values.
        if (w.loadProperty(latitudeSource, 0)
                && w.loadProperty(longitudeSource, 0)
                && w.loadProperty(timeSource, w.currentModule)) {
            Object lat = latitudeSource.property.reverseIterator(timestamp).value();
            Object lon = longitudeSource.property.reverseIterator(timestamp).value();
            // If either value is null, both are cleared, so getView never sees only half a
            // position.
            if (lat != null && lon != null) {
                longitude = (Double) lon;
                latitude = (Double) lat;
            } else {
                latitude = null;
                longitude = null;
            }
        }
        // notifyDataSetChanged runs only when some set took rows.
        if (setAdapter != null && setAdapter.loadRows(timestamp, source, tag)) {
            setAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClose() {
        // Resetting and notifying empties the visible list; the three sources are cleared after
        // that.
        if (setAdapter != null) {
            setAdapter.reset();
            setAdapter.notifyDataSetChanged();
        }
        latitudeSource.clear();
        longitudeSource.clear();
        timeSource.clear();
    }

    public final void applyHighlight(TextView view, boolean highlight) {
        // Highlighted rows take the theme's primary text color and all others the secondary one.
        int id = highlight ? android.R.attr.textColorPrimary
                : android.R.attr.textColorSecondary;
        view.setTextColor(ThemeUtils.getThemeColor(m(), id));
    }
}
