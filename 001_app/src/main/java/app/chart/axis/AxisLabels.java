/*
 * Builds and draws the axis titles and per-row value labels for both sides of a chart from one
 * list of LabelItem entries, each flagged for the right or left side. buildLabel joins one side's
 * titles, drawLabels measures that string into the shared bounds rectangle and draws it rotated,
 * and buildValueText turns a grid row into one value per item. Both items and bounds must be
 * assigned before any call, since neither is created here.
 */
package app.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public final class AxisLabels
{
	public ArrayList<LabelItem> items = null;
	public Rect bounds = null;
	
	/**
	 * The canvas is rotated by -90 degrees around the text anchor at the vertical centre of the
	 * clip and rotated back afterwards, so later drawing on the same canvas is unaffected; bounds
	 * receives the measured text box as a side effect.
	 */
	public void drawLabels(Canvas canvas, Paint paint, Rect clipRect, boolean isRight)
	{
		Rect rect = bounds;
		String labels = buildLabel(isRight);
		if (labels.length() > 0)
		{
			paint.getTextBounds(labels, 0, labels.length(), rect);
			if(isRight)
			{
				int width = rect.height();
				int mClipLeft = clipRect.left;
				float f = width + mClipLeft;
				float f2 = (clipRect.top + clipRect.bottom) / 2;
				float f3 = -90.0f;
				canvas.rotate(f3, f, f2);
				canvas.drawText(labels, f, f2, paint);
				canvas.rotate(90.0f, f, f2);
			}
			else
			{
				int mClipRight = clipRect.right;
				float f = mClipRight;
				float f2 = (clipRect.top + clipRect.bottom) / 2;
				float f3 = -90.0f;
				canvas.rotate(f3, f, f2);
				canvas.drawText(labels, f, f2, paint);
				canvas.rotate(90.0f, f, f2);
			}
		}
	}
	
	/**
	 * An index outside 0..size-1 gives null instead of throwing.
	 */
	public LabelItem getItem(int index)
	{
		ArrayList<LabelItem> arr = items;
		int size = arr.size();
		if (index >= 0 && index < size)
		{
			return arr.get(index);
		}
		return null;
	}
	
	public int countItems(boolean isRight)
	{
		int count = 0;
		ArrayList<LabelItem> arr = items;
		for (int i = 0; i < arr.size(); i++)
		{
			LabelItem labelItem = arr.get(i);
			if (labelItem.isRight == isRight)
			{
				count += 1;
			}
		}
		return count;
	}
	
	/**
	 * Example: right-side items "A", "B", "C" give "A / B / C"; an item with empty text adds
	 * neither text nor separator but still advances count.
	 */
	public String buildLabel(boolean isRight)
	{
		int nItems = countItems(isRight);
		String s = "";
		int count = 0;
		for (int i = 0; i < items.size(); i++)
		{
			if (getItem(i).isRight == isRight)
			{
				StringBuilder sb = new StringBuilder(s);
				sb.append(getItem(i).text);
				s = sb.toString();
				// separate the titles, the last one gets no separator
				if (count != nItems - 1)
				{
					if (!getItem(i).text.isEmpty())
					{
						String tmp = " / ";
						s = s + tmp;
					}
					count += 1;
				}
			}
		}
		return s;
	}
	
	/**
	 * stepSize is (rangeStart - rangeEnd) / maxValue and each value is value * stepSize +
	 * rangeEnd, with value replaced by maxValue - value for a reversed item. Example: range 0..100
	 * with maxValue 5 gives stepSize 20, so value 3 yields "60"; range 0..2 gives stepSize 0.4 and
	 * "1.2". The decimal separator follows the default locale.
	 */
	public String buildValueText(int value, int maxValue, boolean isRight)
	{
		int count = countItems(isRight);
		String key = "";
		int valCount = 0;
		for (int i = 0; i < items.size(); i++)
		{
			LabelItem labelItem = getItem(i);
			if (labelItem.isRight == isRight)
			{
				float rangeStart = labelItem.rangeStart;
				float rangeEnd = labelItem.rangeEnd;
				float stepSize = (rangeStart - rangeEnd) / maxValue;
				float labelValue = (labelItem.reversed ? maxValue - value : value) * stepSize + rangeEnd;
				// small steps need one decimal place
				if (stepSize < 1.0F)
				{
					key = new StringBuilder(key).append(String.format("%.1f", Float.valueOf(labelValue))).toString();
				}
				else
				{
					key = new StringBuilder(key).append(String.format("%.0f", Float.valueOf(labelValue))).toString();
				}
				if (valCount < count - 1)
				{
					String slash = "/";
					key = key + slash;
					valCount += 1;
				}
			}
		}
		return key;
	}
}
