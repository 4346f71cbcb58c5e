/*
 * Holds one plotted series: display name, colour, value range, visibility and time-stamped
 * samples, plus a points buffer that ChartView refills with segment coordinates on each draw.
 * minGap is the largest time difference between neighbouring samples that ChartView still joins
 * with a line.
 */
package app.chart.axis;

import android.util.Pair;

import com.zaldelia.sys.LegacyFieldFormat;

import java.util.ArrayList;
import java.util.LinkedList;

public final class ChartSeries
{
	public final String name;
	public final int color;
	public final int minGap;
	public final LegacyFieldFormat config;

	@Deprecated public final LinkedList<Long> timestamps = new LinkedList<>();

	public LabelItem range = null;
	public final LinkedList<Pair<Long, Double>> samples = new LinkedList<>();
	public final ArrayList<Float> points = new ArrayList<>();
	public boolean visible = true;


	public ChartSeries(String mName, int mColor, LegacyFieldFormat fmt, int mMinGap)
	{
		name = mName;
		color = mColor;
		config = fmt;
		minGap = mMinGap;
	}
	
}
