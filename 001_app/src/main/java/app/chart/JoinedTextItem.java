/*
 * Builds one line of text from several fields' latest values, joined by a separator, and shows it
 * in a single-line font text view. update rebuilds the string and reports whether it changed,
 * invalidateView copies it into the view, and reset clears the fields. createView reads the style
 * fields and their alias fields, so the style setters only affect a view created after them.
 */
package app.chart;

import app.testcase.ui.ThemeUtils;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;
import com.zaldelia.widget.textview.FontTextView;

import java.util.ArrayList;

public final class JoinedTextItem extends ChartItem {
    /**
     * Fields are shown in list order; purge on the adding methods empties the list first.
     */
    public final ArrayList<FieldFormat> items = new ArrayList<>();
    public String text = "";

    @SuppressLint("NewApi")
    @Override
    public final boolean update(long timestamp, DataSource source, short currentModule) {
        // With no fields the text becomes "-" and false is returned without comparing, so this
        // case never reports a change.
        if (items.size() < 1) {
            text = "-";
            return false;
        }

        String old = text;
        String value = "";

        for (int index = 0; index < items.size(); ++index) {
            FieldFormat item = items.get(index);
            String data = null;

            // A field counts only when it loads for currentModule and its reverse iterator at
            // timestamp is not at its end; in any other case its slot shows "-".
            if (Workspace.instance.loadProperty(item, currentModule)) {
                Property.Iterator it = item.property.reverseIterator(timestamp);
                if (!it.end())
                    data = item.format(item.extract(it.value()));
            }

            if (data != null)
                value = value + data;
            else
                value = value + "-";
            // The separator goes only between entries: with the default " / " and three fields
            // whose second has no value, the result is "12 / - / 7".
            if (index != items.size() - 1)
                value = value + separator;
        }

        // This is reached only when every piece and every separator is empty, for example one
        // field formatting to an empty string, so the text is never left empty.
        if (value.isEmpty())
            value = "-";

        text = value;
        return !text.equals(old);
    }

    @Override
    public final void reset() {
        text = "-";
        for (FieldFormat i : items)
            i.clear();
        invalidateView();
    }

    public String separator = " / ";

    /**
     * 0, 1 and 2 pick the small, medium and large text appearance in createView; other values
     * apply none.
     */
    public int textSize = 0;
    /**
     * 2 centers the text, and 0 and 1 align it left or right with vertical centering; other values
     * leave the default.
     */
    public int textGravity = 2;
    public int textColor = 0;
    // Other names the pages give the separator, the size and the gravity; null and -1 are unset
    public String delimiter = null;
    public int textStyle = -1, style = -1, size = -1, hAlign = -1, valueSize = -1, textSizeLevel = -1, mode = -1;
    public int alignment = -1, align = -1, vAlign = -1, gravity = -1, valueAlign = -1, gravityLevel = -1;

    @Nullable
    @Override
    public final View createView(@Nullable ViewGroup root) {
        if (root == null || root.getContext() == null)
            return null;
        if (delimiter != null)
            separator = delimiter;
        // Both values are recomputed through level from their current value and the alias fields
        // before the checks below read them.
        textSize = level(textSize, textStyle, style, size, hAlign, valueSize, textSizeLevel, mode);
        textGravity = level(textGravity, alignment, align, vAlign, gravity, valueAlign, gravityLevel);
        view = new FontTextView(root.getContext(), null);
        ((FontTextView) view).setText("-");
        ((TextView) view).setMaxLines(1);
        // text is emptied while the view shows "-", so the first update with fields afterwards
        // reports a change, since update never builds an empty string.
        text = "";

        if (textSize == 2)
            ThemeUtils.setTextAppearanceFromAttr((TextView) view, android.R.attr.textAppearanceLarge, root.getContext());
        if (textSize == 1)
            ThemeUtils.setTextAppearanceFromAttr((TextView) view, android.R.attr.textAppearanceMedium, root.getContext());
        if (textSize == 0)
            ThemeUtils.setTextAppearanceFromAttr((TextView) view, android.R.attr.textAppearanceSmall, root.getContext());

        if (textGravity == 2)
            ((TextView) view).setGravity(Gravity.CENTER);
        if (textGravity == 0)
            ((TextView) view).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (textGravity == 1)
            ((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        if (textColor != 0)
            ((TextView) view).setTextColor(textColor);

        ((FontTextView) view).setFont(root.getContext(), 0,
                (root.getContext()).getString(R.string.default_font_textView)
        );

        return view;
    }

    @Override
    public final void invalidateView() {
        // Does nothing before createView has made a view, so update and reset may run without one.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(text);
        }
    }

    /**
     * index picks the array element the field shows; list position still follows insertion
     * order.
     */
    public final void addItem(@NonNull FieldFormat item, int order, boolean purge) {
        if (purge)
            items.clear();
        item.index = order;
        items.add(item);
    }

    /**
     * Unlike addItem, this leaves the field's index as it was.
     */
    public final void setItem(@NonNull FieldFormat item, boolean purge) {
        if (purge)
            items.clear();
        items.add(item);
    }

    /**
     * Blanks the view without touching text, so the next invalidateView shows the value again;
     * createView must have run first, because the view is cast directly.
     */
    public final void clearText() {
        ((TextView) view).setText("-");
    }

    public final void setTextSize(int size) {
        textSize = size;
        textGravity = 2;
    }

    public final void setTextStyle(int size, int color) {
        textSize = size;
        textGravity = 2;
        textColor = color;
    }

    public final void setTextGravity(int gravity) {
        textGravity = gravity;
    }

    public final void setCenteredText(int size, int color) {
        setTextStyle(size, color);
    }

    public final void setValueStyle(int size) {
        setTextSize(size);
    }

    public final void setFormat(@NonNull FieldFormat item, boolean purge) {
        setItem(item, purge);
    }

    public final void setSource(@NonNull FieldFormat item, boolean purge) {
        setItem(item, purge);
    }

    public final void addProperty(@NonNull FieldFormat item, boolean purge) {
        setItem(item, purge);
    }

    public final void append(@NonNull FieldFormat item, boolean purge) {
        setItem(item, purge);
    }
}
