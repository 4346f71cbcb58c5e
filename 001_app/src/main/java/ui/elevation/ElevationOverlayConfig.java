/*
 * Resolves the theme's elevation-overlay attributes and the display density once, in the
 * constructor, into final fields. An attribute that does not resolve falls back to false or color
 * 0.
 */
package ui.elevation;

import android.content.Context;

import com.zaldelia.QuickTest.R;
import app.device.DeviceHelper;
import com.google.android.material.resources.MaterialAttributes;

/**
 * A config class that consolidates all of the configuration values related to drawing an elevation
 * overlay into one class.
 */
public final class ElevationOverlayConfig {

   /**
    * The literal is just above 5.1, so Math.round gives 5.
    */
   public static final int DEFAULT_ELEVATION =
            (int) Math.round(5.1000000000000005);

    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int accentColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayConfig(Context context) {
        this.overlayEnabled =
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor =
                DeviceHelper.getThemeColor(context, R.attr.elevationOverlayColor, 0);
        this.accentColor =
                DeviceHelper.getThemeColor(context, R.attr.elevationOverlayAccentColor, 0);
        this.surfaceColor = DeviceHelper.getThemeColor(context, R.attr.colorSurface, 0);
        // Density is the display's pixels per dp, for example 2.0 on a 320 dpi screen.
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
