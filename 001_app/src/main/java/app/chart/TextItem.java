/*
 * A single-line text cell for the chart grid, built as a FontTextView. The setters only store a
 * size level, a gravity level, a color and the text. createView resolves the alias fields a page
 * may have filled, then maps the levels onto theme text appearances and gravities. Once the view
 * exists, only the text can be pushed to it again, through invalidateView.
 */
package app.chart;

import app.testcase.ui.ThemeUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.widget.textview.FontTextView;

public final class TextItem extends ChartItem {
    public String text;
    public int textSizeLevel = 0;
    public int gravityLevel = 2;
    public int textColor = 0;
    // Other names the pages give the text, the size level and the gravity level; null and -1 are unset
    public String label = null;
    public int textSize = -1, textStyle = -1, style = -1, size = -1, hAlign = -1;
    public int sizeLevel = -1, textGravity = -1, alignment = -1, align = -1, vAlign = -1, gravity = -1, textAlign = -1;

    @Override
    public final View createView(ViewGroup parent) {
        if (parent != null && parent.getContext() != null) {
            // Alias fields win over the setters: a non-null label replaces text, and for each
            // level the first alias at 0 or above replaces it. The result is written back, so
            // later calls see it; for example textSize -1 with style 2 sets textSizeLevel to 2.
            if (label != null)
                text = label;
            textSizeLevel = level(textSizeLevel, textSize, textStyle, style, size, hAlign);
            gravityLevel = level(gravityLevel, sizeLevel, textGravity, alignment, align, vAlign, gravity, textAlign);
            FontTextView textView = new FontTextView(parent.getContext(), null);
            this.view = textView;
            textView.setText(text);
            textView.setMaxLines(1);

            Context context = parent.getContext();
            // Levels 2, 1 and 0 pick the large, medium and small theme appearance; any other level
            // keeps the view's default size.
            if (textSizeLevel == 2) {
                ThemeUtils.setTextAppearanceFromAttr((TextView) view, android.R.attr.textAppearanceLarge, context);
            }
            if (textSizeLevel == 1) {
                ThemeUtils.setTextAppearanceFromAttr((TextView) view, android.R.attr.textAppearanceMedium, context);
            }
            if (textSizeLevel == 0) {
                ThemeUtils.setTextAppearanceFromAttr((TextView) view, android.R.attr.textAppearanceSmall, context);
            }
            // Gravity level 2 centers the text, 0 aligns it left and 1 aligns it right, vertically
            // centered in both cases; other values leave the default.
            if (gravityLevel == 2) {
                ((TextView) view).setGravity(Gravity.CENTER);
            }
            if (gravityLevel == 0) {
                ((TextView) view).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            }
            if (gravityLevel == 1) {
                ((TextView) view).setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
            // A color of 0 counts as unset and takes the theme's tertiary text color, which is
            // stored so the next createView reuses it.
            if (textColor == 0) {
                textColor = ThemeUtils.getThemeColor(context, android.R.attr.textColorTertiary);
            }
            ((TextView) view).setTextColor(textColor);
            textView.setFont(parent.getContext(), 0, parent.getContext().getString(R.string.default_font_textView));
            return textView;
        }
        // Without a parent or a context no view is made, and view keeps its old value.
        return null;
    }

    /**
     * Needs createView to have run. Only the text is refreshed, so size, gravity or color changes
     * made afterwards do not reach the view.
     */
    @Override
    public final void invalidateView() {
        ((TextView) view).setText(text);
    }


    // Small right-aligned text; the argument is not used
    public final void setSmallRightStyle(int maybeColorHint) {
        textSizeLevel = 0;
        gravityLevel = 1;
    }

    /**
     * Uses gravity level 2, so the text is centered; setStyle, setSizeAndColor and setAppearance
     * all end here.
     */
    public final void setCenteredText(int size, int color) {
        textSizeLevel = size;
        gravityLevel = 2;
        textColor = color;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTextSize(int size) {
        textSizeLevel = size;
    }

    public final void setTextGravity(int gravity) {
        gravityLevel = gravity;
    }

    // Row label: right-aligned at the given size
    public final void setLabelStyle(int size) {
        textSizeLevel = size;
        gravityLevel = 1;
    }

    public final void setStyle(int size, int color) {
        setCenteredText(size, color);
    }

    public final void setSizeAndColor(int size, int color) {
        setCenteredText(size, color);
    }

    public final void setAppearance(int size, int color) {
        setCenteredText(size, color);
    }
}
