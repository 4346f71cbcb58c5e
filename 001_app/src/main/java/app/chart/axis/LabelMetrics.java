/*
 * Holds the rectangle reused to measure legend text on each draw.
 */
package app.chart.axis;

import android.graphics.Rect;

public final class LabelMetrics
{
	public Rect bounds = null;
}
