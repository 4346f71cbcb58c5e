/*
 * Holds what one chart draws: its series, the shared axis labels and the time window, kept as
 * visibleStart, visibleEnd, windowSize, latestTime and cursorTime, which ChartView reads and moves
 * on each draw.
 */
package app.chart.axis;

import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.FieldFormat;

import java.util.ArrayList;

public final class ChartAdapter
{
    public long cursorTime;
    public long latestTime;
    public ArrayList<ChartSeries> lines;
    public AxisLabels labels;
    public long visibleEnd;
    public long visibleStart;
    public long windowSize;
    public DataSource dataSource;
    public FieldFormat sourceInfo;

    /**
     * An index at or past the end gives null; a negative index reaches ArrayList.get, which
     * throws.
     */
    public ChartSeries getLine(int i)
    {
        ArrayList<ChartSeries> lines_1 = lines;
        int mNumber = lines_1.size();
        if (i >= mNumber)
        {
            return null;
        }
        return lines_1.get(i);
    }
}
