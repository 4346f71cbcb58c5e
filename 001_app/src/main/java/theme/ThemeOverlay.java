/*
 * Wraps a Context in the theme overlay named by a view's materialThemeOverlay attribute, read from
 * the view's attrs and default style. If that attribute is set and the context is not already a
 * ContextThemeWrapper for the same theme, a new wrapper is built. The view's own android:theme or
 * app:theme is then reapplied on top of it. Otherwise the input context is returned unchanged.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zaldelia.QuickTest.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlay {

    public static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // Index 0 is the only entry in overlayAttrs, and a result of 0 means no overlay is set.
        int materialThemeOverlayResourceId = attributes.getResourceId(0 /* index */, 0 /* default */);
        attributes.recycle();

        // This avoids wrapping twice when the incoming context already carries this overlay, for
        // example when it is passed the context this method returned.
        boolean alreadyOverlaid =
                context instanceof ContextThemeWrapper &&
                        ((ContextThemeWrapper) context).getThemeResId() == materialThemeOverlayResourceId;

        if (materialThemeOverlayResourceId != 0 && !alreadyOverlaid) {
            ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, materialThemeOverlayResourceId);

            // A theme set on the view itself is applied on top of the overlay; android:theme wins over app:theme.
            TypedArray themeAttributes = context.obtainStyledAttributes(attrs, themeAttrs);
            int androidThemeResId = themeAttributes.getResourceId(0 /* index */, 0 /* default */);
            int appCompatThemeResId = themeAttributes.getResourceId(1 /* index */, 0 /* default */);
            themeAttributes.recycle();

            int themeResId = androidThemeResId != 0 ? androidThemeResId : appCompatThemeResId;
            if (themeResId != 0) {
                // Passing force as true lets the view theme's values override those the overlay
                // already set.
                contextWrapper.getTheme().applyStyle(themeResId, true);
            }

            return contextWrapper;
        }

        return context;
    }

    /**
     * The order matters: index 0 is android:theme and index 1 is app:theme, matching the two
     * getResourceId calls above.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};
}
