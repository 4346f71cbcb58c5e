/*
 * One axis entry: side, title text, value range from rangeEnd up to rangeStart, and whether values
 * run reversed.
 */
package app.chart.axis;

public final class LabelItem
{
	public float rangeEnd;
	public float rangeStart;
	public String text;
	public boolean isRight;
	public boolean reversed;
}
