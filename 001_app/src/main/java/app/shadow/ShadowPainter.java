/*
 * Holds the paints, path and colors for drawing a shadow. The same base color is set at alpha 68,
 * 20 and 0 for a fading start, middle and end, and the stop arrays of three and four entries are
 * sized like the static color arrays.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    public static final float[] shadowStops = {0.0F, 0.5F, 1.0F};
    public static final float[] spotStops = {0.0F, 0.0F, 0.5F, 1.0F};
    public final Paint cornerPaint;
    public final Paint fillPaint;
    public final Paint clearPaint = new Paint();
    public final Path shadowPath = new Path();
    public final Paint startPaint = new Paint();

    public int startColor = ColorUtils.setAlphaComponent(-16777216, 68);
    public int midColor = ColorUtils.setAlphaComponent(-16777216, 20);
    public int endColor = ColorUtils.setAlphaComponent(-16777216, 0);
    public static final int[] shadowColors = new int[3];
    public static final int[] spotColors = new int[4];

    public ShadowPainter() {
        startPaint.setColor(startColor);
        clearPaint.setColor(0);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copies fillPaint's settings as they stand, so it must follow the setStyle call.
        cornerPaint = new Paint(fillPaint);
    }
}
