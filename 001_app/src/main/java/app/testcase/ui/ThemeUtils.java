/*
 * Static helpers that read colors and text styles from resources and themes, and tint menu icons.
 */
package app.testcase.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;

public final class ThemeUtils {
    public static int[] loadMaterialColors(Context context) {
        // Looks the palette up by name at runtime; an id of 0 means the array is absent and null
        // is returned, while entries with no value fall back to 0xFF888888.
        int resId = context.getResources().getIdentifier("mdcolor_400", "array", context.getPackageName());
        if (resId != 0) {
            TypedArray typedArray = context.getResources().obtainTypedArray(resId);
            int length = typedArray.length();
            int[] colors = new int[length];
            for (int i = 0; i < length; i++) {
                colors[i] = typedArray.getColor(i, 0xFF888888);
            }
            // Recycled only after every entry has been copied into the plain int array.
            typedArray.recycle();
            return colors;
        }
        return null;
    }

    public static int getThemeColor(Context context, int attr) {
        // Resolves the attribute against the context's theme with no AttributeSet; 0 is returned
        // when it is unset.
        TypedArray a = context.obtainStyledAttributes(null, new int[] { attr });
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static void setTextAppearanceFromAttr(TextView view, int attr, Context context) {
        TypedArray a = context.obtainStyledAttributes(null, new int[] { attr });
        try {
            // An unset attribute yields resource id 0.
            view.setTextAppearance(a.getResourceId(0, 0));
        } finally {
            a.recycle();
        }
    }

    public static void tintMenuIcons(int tint, Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getIcon() != null) {
                menu.getItem(i).getIcon().setTint(tint);
            }
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                // Recurses into submenus so nested items are tinted too; items without icons are
                // skipped, but their submenus are still visited.
                tintMenuIcons(tint, subMenu);
            }
        }
    }
}
