/*
 * Grid settings: the numbers of columns and rows, plus a reusable rectangle for measuring grid
 * text.
 */
package app.chart.axis;

import android.graphics.Rect;

public final class GraphGrid
{
	public int columns;
	public int rows;
	public Rect textBounds;
}
