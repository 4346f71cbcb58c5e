/*
 * Holds the alpha channel of the drawer scrim color constant used by the drawer listeners.
 */
package app.drawer;

import android.graphics.Color;

public final class ScrimColors {

    public static final int scrimAlpha = Color.alpha(-1728053248);

}
