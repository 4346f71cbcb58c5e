/*
 * Shows one field's latest value as formatted text over a progress bar. update only caches the raw
 * value found at a timestamp. invalidateView then extracts the number, takes progress and color
 * from the legend or from a fixed 0..maxValue range, and writes the text. When dataProperty is
 * unset, createView picks the field from its alias fields.
 */
package app.chart;

import app.testcase.ui.ThemeUtils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;
import com.zaldelia.widget.textview.ProgressTextView;

public final class ProgressItem extends ChartItem {
    public final int gravity = 2;
    /**
     * When false, progress and color come from LegendManager; when true, which setRange sets,
     * progress is the value divided by maxValue.
     */
    public boolean useFixedRange = false;

    public int barStyle = 0;
    public float maxValue = 100;

    /**
     * Raw, unextracted value cached by update, or null when none was found.
     */
    public Object boundValue = null;
    public FieldFormat dataProperty = null;
    // Other names the pages give dataProperty
    public FieldFormat property = null, format = null, valueFormat = null, text = null, item = null, source = null;

    @Override
    public final boolean update(long timestamp, DataSource source, short currentModule) {
        if (dataProperty == null)
            return false;

        // Loads from the workspace's current module, not the one passed in, so this cell follows
        // the module chosen in the workspace.
        if (!Workspace.instance.loadProperty(dataProperty, Workspace.instance.currentModule))
            return false;

        {
            // Keeps the value the reverse iterator yields first at timestamp, or null when it is
            // already at its end; true is returned either way, even when the value did not change.
            Property.Iterator it = dataProperty.property.reverseIterator(timestamp);
            if (!it.end())
                boundValue = it.value();
            else
                boundValue = null;
        }

        return true;
    }

    @Override
    public final void reset() {
        if (dataProperty != null)
            dataProperty.clear();
        boundValue = null;
        invalidateView();
    }

    @Nullable
    @Override
    public final View createView(@Nullable ViewGroup root) {
        if (root == null || root.getContext() == null)
            return null;
        // Falls back to the first non-null alias in the order property, format, valueFormat, text,
        // item, source; if all are null it stays null, and then invalidateView does nothing.
        if (dataProperty == null)
            dataProperty = property != null ? property : format != null ? format : valueFormat != null ? valueFormat
                    : text != null ? text : item != null ? item : source;
        view = new ProgressTextView(root.getContext(), null);
        ProgressTextView textView = (ProgressTextView) view;
        textView.setGravity(Gravity.CENTER);
        textView.setText("-");
        ThemeUtils.setTextAppearanceFromAttr((TextView) view, android.R.attr.textAppearanceSmall, root.getContext());
        if (gravity == 2)
            ((TextView) view).setGravity(Gravity.CENTER);
        if (gravity == 0)
            ((TextView) view).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (gravity == 1)
            ((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setFont(root.getContext(), 0,
                (root.getContext()).getString(R.string.default_font_textView)
        );
        return view;

    }

    @Override
    public final void invalidateView() {
        if (view != null && dataProperty != null) {
            ProgressTextView textView = (ProgressTextView) view;
            textView.progressStyle = barStyle;
            // Style and background color are reapplied on every refresh, before the empty check.
            textView.progressBackgroundColor = textView.getResources().getColor(R.color.default_progress_textView_background, null);

            // A missing raw value or a null extraction turns the bar off and shows "-".
            if (boundValue == null || dataProperty.extract(boundValue) == null) {
                textView.progressEnabled = false;
                textView.invalidate();
                textView.setText("-");
                return;
            }

            try {
                Object value = dataProperty.extract(boundValue);
                // A value that is not a Number throws here, and the empty catch leaves the
                // progress and text as they were.
                double numeric = ((Number) value).doubleValue();

                if (!useFixedRange) {
                    // Set progress bar
                    float progress = LegendManager.instance.getProgress(
                            dataProperty,
                            numeric
                    );

                    // Progress bar color
                    Integer color = LegendManager.instance.getColor(
                            dataProperty,
                            numeric
                    );
                    // Without a legend color only the fraction is passed on.
                    if (color != null)
                        textView.setColoredProgress(color, progress);
                    else
                        textView.setProgress(progress);
                } else {
                    float min = 0, max = maxValue;
                    // min is fixed at 0, so maxValue 100 and a value of 25 give 0.25; values
                    // outside 0..maxValue give fractions below 0 or above 1.
                    float progress = ((float) numeric - min) / (max - min);
                    textView.setProgress(progress);
                }

                // The text is formatted after the bar is set, so a format failure still leaves the
                // new progress.
                textView.setText(dataProperty.format(value));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Switches to the fixed range; setBar makes the same call.
     */
    public final void setRange(int barStyle, float maxValue) {
        this.useFixedRange = true;
        this.barStyle = barStyle;
        this.maxValue = maxValue;
    }

    public final void setBar(int barStyle, float maxValue) {
        setRange(barStyle, maxValue);
    }

    public final void setDataProperty(FieldFormat dataProperty) {
        this.dataProperty = dataProperty;
    }
}
