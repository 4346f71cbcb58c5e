/*
 * Draws a time-series chart from a ChartAdapter: rotated axis titles on both edges, a grid, one
 * stepped line per visible series, a cursor line, a legend in the top-right corner, column numbers
 * and per-row value labels. setAdapter restores each series' visibility from the default shared
 * preferences under keyString + "__" + name, so setKeyString has to come first; setEnableEdit adds
 * a long-press dialog whose OK button, through LineVisibilityListener, writes the same keys back
 * and redraws. paint, clipRect, graphGrid and labelMetrics are never created here and must be
 * assigned before the first draw. onDraw narrows clipRect after measuring the titles, and every
 * later pass draws inside that plot area.
 */
package app.chart.axis;

import app.testcase.ui.ThemeUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.zaldelia.widget.textview.FontTextView;

import com.zaldelia.QuickTest.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class ChartView extends View
{
    public boolean enableEdit;
    public ChartAdapter adapter;
    public LabelMetrics labelMetrics;
    public GraphGrid graphGrid;
    public Paint paint;
    public Rect clipRect;
    public String keyString;

    public ChartAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * Passing null only clears the adapter. A series with no stored key defaults to visible.
     */
    public void setAdapter(ChartAdapter adapter)
    {
        this.adapter = adapter;
        if(adapter != null)
        {
            Context context = getContext();
            String keyString = this.keyString;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            Iterator<ChartSeries> iterator = adapter.lines.iterator();
            while(iterator.hasNext())
            {
                ChartSeries line = iterator.next();
                line.visible = sharedPreferences.getBoolean(keyString + "__" + line.name, true);
            }
        }
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean getEnableEdit()
    {
        return enableEdit;
    }

    /**
     * Enabling also makes the view long-clickable. The listener copies each series name and
     * visibility into a list of pairs that the dialog edits; the series themselves change only
     * when OK is pressed.
     */
    public void setEnableEdit(boolean b)
    {
        enableEdit = b;
        setLongClickable(b);
        if(b)
        {
            setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    ChartAdapter adapter = getAdapter();
                    // This raw list of Pair<String, Boolean> is shared by ChoiceListener, which
                    // replaces entries as boxes are ticked, and LineVisibilityListener, which
                    // applies them; its order matches adapter.lines, which both rely on.
                    ArrayList list = new ArrayList<>();
                    Iterator<ChartSeries> iterator = adapter.lines.iterator();
                    while(iterator.hasNext())
                    {
                        ChartSeries line = iterator.next();
                        String name = line.name;
                        boolean visible = line.visible;
                        Pair<String, Boolean> element = new Pair<>(name, visible);
                        int n = list.size();
                        list.add(n, element);
                    }
                    // With no series no dialog opens. Returning false reports the long click as
                    // not consumed.
                    if(list.size() != 0 && v != null)
                    {
                        int length = list.size();
                        boolean[] selected = new boolean[length];
                        String[] lineNames = new String[list.size()];
                        for(int i = 0; i < length; i++)
                        {
                            selected[i] = (Boolean) ((Pair) list.get(i)).second;
                            lineNames[i] = (String) ((Pair) list.get(i)).first;
                        }
                        AlertDialog.Builder visilibiltyDialog = new AlertDialog.Builder(v.getContext()).setTitle(R.string.title_line_visible_control);
                        visilibiltyDialog.setMultiChoiceItems(lineNames, selected, new ChoiceListener(list));
                        visilibiltyDialog.setPositiveButton(android.R.string.ok, new LineVisibilityListener(adapter, list, v));
                        visilibiltyDialog.setNegativeButton(android.R.string.cancel, null).show();
                    }
                    return false;
                }
            });
        }
    }

    public void setKeyString(String keyString)
    {
        this.keyString = keyString;
    }

    public GraphGrid getGraphGrid()
    {
        return graphGrid;
    }

    /**
     * Draws in a fixed order, each pass painting over the earlier ones: titles, grid lines,
     * series, cursor, legend, column numbers, row values. Nothing is drawn without an adapter. The
     * shared paint is reconfigured before each pass, since every pass changes its colour, style or
     * width.
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        GraphGrid g = graphGrid;
        Rect clipRect = this.clipRect;
        Paint paint = this.paint;
        ChartAdapter chartAdapter = adapter;

        if(chartAdapter == null)
        {
            return;
        }
        paint.setAntiAlias(true);
        int n3 = canvas.getHeight();
        int n2 = canvas.getWidth();
        Context context = getContext();

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so textMargin is 3 dp converted to pixels.
        float textMargin = TypedValue.applyDimension(1, 3.0f, context.getResources().getDisplayMetrics());
        // Until the titles are measured, clipRect covers the whole canvas; drawLabels places the
        // titles against these full-canvas edges.
        clipRect.set(0, 0, n2, n3);

        Context con = getContext();
        String fontName = con.getResources().getString(R.string.font_name_rounded_regular);
        // The cache is a static map owned by FontTextView; key 0 holds the rounded font, so
        // whichever code fills key 0 first decides the typeface used here.
        HashMap<Integer, Typeface> fontCache = FontTextView.cache;
        Integer fontKey = 0;
        Typeface font_rounded;
        // the font is loaded from the assets once and then kept in the shared cache
        if(!fontCache.containsKey(fontKey))
        {
            fontCache.put(fontKey, Typeface.createFromAsset(con.getAssets(), fontName));
            font_rounded = fontCache.get(fontKey);
        }
        else
        {
            font_rounded = fontCache.get(fontKey);
        }
        paint.setTypeface(font_rounded);

        paint.setTextSize(getContext().getResources().getDimension(R.dimen.text_size_cornerlabel));

        ////// measure the axis titles

        AxisLabels rightLbl = chartAdapter.labels;
        // The bounds are emptied first so that a side with no title measures as height 0; the
        // height of the unrotated text becomes the title's width once it is drawn at -90 degrees.
        Rect rect2 = rightLbl.bounds;
        rect2.setEmpty();
        rightLbl.countItems(true);
        String strRightText = rightLbl.buildLabel(true);

        if (strRightText.length() > 0) {
            int len = strRightText.length();
            paint.getTextBounds(strRightText, 0, len, rect2);
        }
        int right_w = rect2.height();

        AxisLabels leftLabels = chartAdapter.labels;
        Rect rect3 = leftLabels.bounds;
        rect3.setEmpty();
        leftLabels.countItems(false);
        String strLeftText = leftLabels.buildLabel(false);

        if (strLeftText.length() > 0) {
            int len2 = strLeftText.length();
            paint.getTextBounds(strLeftText, 0, len2, rect3);
        }
        int left_w = rect3.height();

        ////// draw the axis titles

        AxisLabels axisLabels = chartAdapter.labels;
        Context gridCTXT = getContext();
        float mGridLineWidth = gridCTXT.getResources().getDimension(R.dimen.chart_grid_line_width);
        int mGridColor = ThemeUtils.getThemeColor(gridCTXT, android.R.attr.textColorSecondary);
        paint.setTextSize(gridCTXT.getResources().getDimension(R.dimen.text_size_cornerlabel));
        Paint.Style style = Paint.Style.FILL;
        paint.setStyle(style);
        paint.setStrokeWidth(mGridLineWidth);
        paint.setColor(mGridColor);
        // Right-side titles are anchored at the left canvas edge and left-side titles at the right
        // edge, both still using the full-canvas clipRect.
        axisLabels.drawLabels(canvas, paint, clipRect, true);
        axisLabels.drawLabels(canvas, paint, clipRect, false);

        // The plot area is inset by each title's rotated width plus the margin: right_w trims the
        // left edge because right-side titles sit there, and left_w trims the right. Example: a
        // 400 px canvas with titles 20 px and 16 px high and a 6 px margin gives clipRect from x
        // 26 to 378.
        int left_offset = (int)textMargin;
        clipRect.set(
                right_w + left_offset,
                0,
                n2 - left_w - left_offset,
                n3
        );

        ////// draw colum and rows

        Context context2 = getContext();
        Rect mGridTextBounds = g.textBounds;
        float mY2 = context2.getResources().getDimension(R.dimen.chart_grid_line_width);
        int mW2 = clipRect.width();
        int mH2 = clipRect.height();
        float mCellW2 = (float)mW2 / g.columns;
        paint.setTextSize(context2.getResources().getDimension(R.dimen.text_size_cornerlabel));
        paint.setStrokeWidth(mY2);
        paint.setStyle(style);

        for (int i4 = 1; i4 < g.columns; i4++)
        {
            int paint_x = (int) (i4 * mCellW2 + clipRect.left);
            int paint_y = clipRect.bottom - 2;
            int txt_offset_y = clipRect.top + 2;
            paint.setColor(0x80444444);
            // Column labels are the index times ten, so "10", "20" and so on; measuring the same
            // string here keeps each line clear of the label drawn in the column-text pass.
            String strIdx = "" + i4 * 10;
            paint.getTextBounds(strIdx, 0, strIdx.length(), mGridTextBounds);
            float line_x = paint_x;
            // the vertical line stops above the column text
            canvas.drawLine(line_x, txt_offset_y, line_x, paint_y - mGridTextBounds.height(), paint);
        }

        // Rows split the plot height the same way, with horizontal lines only between cells.
        float mCellH2 = (float)mH2 / g.rows;
        paint.setStrokeWidth(mY2);
        for (int i5 = 1; i5 < g.rows; i5++)
        {
            int row_y = (int) (i5 * mCellH2 + clipRect.top);
            int mG_Left = clipRect.left;
            int mG_Right = clipRect.right;
            paint.setColor(0x80444444);
            float line_y = row_y;
            canvas.drawLine(mG_Left, line_y, mG_Right, line_y, paint);
        }

        ////// draw series lines

        long l12 = chartAdapter.windowSize;
        for (int i3 = 0; i3 < chartAdapter.lines.size(); i3++)
        {
            long l2 = chartAdapter.cursorTime;
            // A negative cursorTime means no cursor: the window then ends at latestTime and spans
            // windowSize. Otherwise the window moves only when the cursor lies outside
            // (visibleStart, visibleEnd]. Example: windowSize 600 and cursor 1000 give visibleEnd
            // 1300 and visibleStart 700.
            if (l2 < 0L)
            {
                chartAdapter.visibleStart = (chartAdapter.visibleEnd = chartAdapter.latestTime) - l12;
            }
            else if (l2 > chartAdapter.visibleEnd || l2 <= chartAdapter.visibleStart)
            {
                // keep the cursor in the middle of the visible window
                chartAdapter.visibleStart = (chartAdapter.visibleEnd = l12 / 2L + l2) - l12;
            }
            ChartSeries line = chartAdapter.getLine(i3);
            long visibleEnd = chartAdapter.visibleEnd;
            long visibleStart = chartAdapter.visibleStart;
            LinkedList<Pair<Long, Double>> samples = line.samples;
            ArrayList<Float> pointArray = line.points;
            LabelItem labelItem = line.range;
            // A series without a range or hidden by the user is skipped, and one with fewer than
            // two samples draws nothing.
            if (labelItem != null && line.visible)
            {
                float f4 = labelItem.rangeStart;
                float f5 = labelItem.rangeEnd;
                // d2 is the range top and d3 the bottom; values are clamped into [d3, d2] below,
                // which assumes rangeStart is above rangeEnd.
                double d2 = f4;
                double d3 = f5;
                double dif = d2 - d3;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                if (samples.size() >= 2)
                {
                    paint.setColor(line.color);
                    float stroke_width = getResources().getDimension(R.dimen.chart_grid_line_width);
                    paint.setStrokeWidth(stroke_width);
                    // The buffer is cleared so each draw rebuilds the segments from the current
                    // window.
                    pointArray.clear();
                    // The negative values mark that no previous point exists yet.
                    float oPointX = -1000.0F;
                    long limitTime = -1L;
                    float nPointY = -1000.0F;
                    // Walks from the newest sample backwards: samples after visibleEnd are skipped
                    // and the loop stops at the first sample older than visibleStart, so samples
                    // must be in ascending time order.
                    for (int i6 = samples.size() - 1; i6 >= 0; i6--)
                    {
                        Pair<Long, Double> pair = samples.get(i6);
                        if (pair.first <= visibleEnd)
                        {
                            if (pair.first < visibleStart)
                            {
                                break;
                            }
                            double value = pair.second;
                            if (value >= d2)
                            {
                                value = d2;
                            }
                            else if (value < d3)
                            {
                                value = d3;
                            }
                            long time = pair.first;
                            float clipLeft = clipRect.left;
                            // Time maps linearly onto the plot width. Example: window 700..1300,
                            // time 1000, width 352, left 26 give x = 0.5 * 352 + 26 = 202.
                            float line_x = (float) (time - visibleStart) / (visibleEnd - visibleStart) * clipRect.width() + clipLeft;
                            float clipTop = clipRect.top;
                            // ratio is 0 at rangeEnd and 1 at rangeStart; normally rangeStart sits
                            // at the top and reversed flips it. Example: range 0..100, value 25,
                            // height 200, top 0 give y 150, or 50 when reversed.
                            double ratio = (value - d3) / dif;
                            float line_y = clipTop + (float) (clipRect.height() * (1.0 - ratio));
                            if (line.range.reversed)
                            {
                                line_y = (float) clipRect.top + (float) (clipRect.height() * ratio);
                            }
                            int pixel_y = (int) line_y;
                            int top = clipRect.top;
                            // Points on or past the top or bottom edge are pulled in by one stroke
                            // width so the line stays inside the plot.
                            if (pixel_y <= top)
                            {
                                line_y = top + stroke_width;
                            }
                            else
                            {
                                int bottom = clipRect.bottom;
                                if (pixel_y >= bottom)
                                {
                                    line_y = bottom - stroke_width;
                                }
                            }
                            // The first sample in the window has no previous point, so it only
                            // records its time and position.
                            if (!(oPointX < 0.0F) && !(nPointY < 0.0F) && limitTime >= 0L)
                            {
                                // a gap larger than minGap breaks the line
                                if (Math.abs(samples.get(i6).first.longValue() - limitTime) > line.minGap)
                                {
                                    // After a break limitTime still moves to this sample, so the
                                    // next close sample starts a new run from here.
                                    limitTime = samples.get(i6).first.longValue();
                                }
                                else
                                {
                                    // step: horizontal to the new x, then vertical to the new y
                                    pointArray.add(Float.valueOf(oPointX));
                                    // canvas.drawLines reads each group of four floats as one
                                    // segment, so these eight floats are two segments: previous
                                    // point to the corner, then corner to the new point.
                                    pointArray.add(Float.valueOf(nPointY));
                                    pointArray.add(Float.valueOf(line_x));
                                    pointArray.add(Float.valueOf(nPointY));
                                    pointArray.add(Float.valueOf(line_x));
                                    pointArray.add(Float.valueOf(nPointY));
                                    pointArray.add(Float.valueOf(line_x));
                                    pointArray.add(Float.valueOf(line_y));
                                    limitTime = samples.get(i6).first.longValue();
                                }
                            }
                            else
                            {
                                limitTime = samples.get(i6).first.longValue();
                            }
                            // This sample becomes the previous point for the next, older one, so
                            // each line is built from right to left.
                            nPointY = line_y;
                            oPointX = line_x;
                        }
                    }
                    // drawLines needs at least one full four-float segment.
                    if (pointArray.size() >= 4)
                    {
                        float[] line_pointsArray = new float[pointArray.size()];
                        for (int i7 = 0; i7 < pointArray.size(); i7++)
                        {
                            line_pointsArray[i7] = pointArray.get(i7).floatValue();
                        }
                        canvas.drawLines(line_pointsArray, paint);
                    }
                }
            }
        }

        ////// draw cursor line

        long l4 = chartAdapter.cursorTime;
        // The cursor line is drawn only while cursorTime lies inside the window.
        if (l4 >= chartAdapter.visibleStart && l4 <= chartAdapter.visibleEnd)
        {
            int i6 = clipRect.left;
            long mCellW3 = clipRect.width();
            // Scales by windowSize, which equals visibleEnd - visibleStart once the window has
            // been set above. Example: cursor 1000, start 700, width 352, windowSize 600, left 26
            // give x 202; the product is computed in long before dividing.
            int cursor_x = i6 + (int)((chartAdapter.cursorTime - chartAdapter.visibleStart) * mCellW3 / (int)l12);
            Resources resources = getContext().getResources();
            Resources.Theme th = getContext().getTheme();
            paint.setColor(resources.getColor(android.R.color.darker_gray, th));
            float cursor_line_x = cursor_x;
            canvas.drawLine(cursor_line_x, clipRect.top, cursor_line_x, clipRect.bottom, paint);
        }

        ////// draw legends @ right-top
        LabelMetrics labelMetrics = this.labelMetrics;
        Context legCTXT = getContext();
        float legTextSize = legCTXT.getResources().getDimension(R.dimen.text_size_cornerlabel);
        paint.setTextSize(legTextSize);

        int legTextSecondary = ThemeUtils.getThemeColor(legCTXT, android.R.attr.textColorSecondary);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Rect paintBound = labelMetrics.bounds;
        // bbh collects the widest and label_offset_y the tallest measured legend text, over
        // visible series only.
        int bbh = 0;
        int label_offset_y = 0;
        for (int i7 = 0; i7 < chartAdapter.lines.size(); i7++)
        {
            String legendStr = chartAdapter.getLine(i7).name;
            if (chartAdapter.getLine(i7).visible)
            {
                paint.getTextBounds(legendStr, 0, legendStr.length() - 1, paintBound);
                label_offset_y = Math.max(label_offset_y, paintBound.height());
                bbh = Math.max(bbh, paintBound.width());
            }
        }
        Point labelPoint = new Point(bbh, label_offset_y);
        int my_bb = labelPoint.x;
        int aa2 = labelPoint.y;

        float text_w = TypedValue.applyDimension(1, 1.0f, legCTXT.getResources().getDisplayMetrics());
        // text_w is 1 dp in pixels; the legend column starts the widest text width plus 30 dp left
        // of the plot's right edge, leaving room for the colour square and gaps.
        float labelX = clipRect.right - my_bb - 30.0f * text_w;
        float labelMargin = text_w * 3.0f;
        float labelY = clipRect.top + labelMargin;

        for (int i9 = 0; i9 < chartAdapter.lines.size(); i9++)
        {
            if (chartAdapter.getLine(i9).visible)
            {
                String legendName = chartAdapter.getLine(i9).name;
                int legNameLen = legendName.length() - 1;
                paint.getTextBounds(legendName, 0, legNameLen, paintBound);
                int legColor = chartAdapter.getLine(i9).color;
                // Shorter names are shifted by half the height difference so each sits centred in
                // a row as tall as the tallest name.
                float offset = (aa2 - paintBound.height()) / 2.0f;
                float labelYOffset = (float) aa2;
                paint.setColor(legTextSecondary);
                String legend = chartAdapter.getLine(i9).name;
                canvas.drawText(legend, labelX, labelY + labelYOffset - offset, paint);
                paint.setColor(legColor);
                // The colour square is 6 dp wide, placed 3 dp left of the text and centred on the
                // row; each row then moves labelY down by the tallest height plus 3 dp.
                float rectItemSize = text_w * 6.0f;
                float rectLeft = labelX - labelMargin - rectItemSize;
                float rectTop = (labelYOffset - rectItemSize) / 2.0f + labelY;
                canvas.drawRoundRect(new RectF(rectLeft, rectTop, rectLeft + rectItemSize, rectTop + rectItemSize), 4.0f, 4.0f, paint);
                labelY = labelYOffset + labelMargin + labelY;
            }
        }

        ////// draw column text

        Context context5 = getContext();
        AxisLabels valueLabels = chartAdapter.labels;
        Rect mTextBounds = g.textBounds;
        float mGridLineDimen = context5.getResources().getDimension(R.dimen.chart_grid_line_width);
        int mClipWidth = clipRect.width();
        clipRect.height();
        int mColumnCol = ThemeUtils.getThemeColor(context5, android.R.attr.textColorSecondary);
        // Column numbers are centred under the inner grid lines drawn in the grid pass, on the
        // bottom edge of the plot.
        float mCellW4 = (float)mClipWidth / g.columns;
        paint.setTextSize(context5.getResources().getDimension(R.dimen.text_size_cornerlabel));
        paint.setStrokeWidth(mGridLineDimen);
        paint.setStyle(Paint.Style.FILL);
        for (int i10 = 1; i10 < g.columns; i10++)
        {
            int col_x = (int) (i10 * mCellW4 + clipRect.left);
            int col_y = clipRect.bottom - 2;
            String strCol = "" + i10 * 10;
            paint.getTextBounds(strCol, 0, strCol.length(), mTextBounds);
            paint.setColor(mColumnCol);
            canvas.drawText(strCol, col_x - mTextBounds.width() / 2.0F, col_y, paint);
        }

        ////// draw axis value text

        float mGridLineDimen2 = context5.getResources().getDimension(R.dimen.chart_grid_line_width);
        clipRect.width();
        int mClipHeight = clipRect.height();
        int mRightCol = ThemeUtils.getThemeColor(context5, android.R.attr.textColorSecondary);
        paint.setTextSize(context5.getResources().getDimension(R.dimen.text_size_cornerlabel));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(mGridLineDimen2);
        paint.setColor(mRightCol);
        float mCellH3 = (float)mClipHeight / g.rows;

        // The loop leaves onDraw by returning, so row values are drawn last. Row i11 from the top
        // gets value rows - i11 of rows, so lower rows get values nearer rangeEnd unless reversed;
        // example: 5 rows and range 0..100 label the first row "80".
        int i11 = 1;
        while (true)
        {
            int rows = g.rows;
            if (i11 >= rows)
            {
                return;
            }
            int rowTop = (int) (i11 * mCellH3 + clipRect.top);
            int rowLeft = clipRect.left;
            String labelRightStr = valueLabels.buildValueText(rows - i11, rows, true);
            int total_stem = g.rows;
            String labelLeftStr = valueLabels.buildValueText(total_stem - i11, total_stem, false);
            if (!labelRightStr.isEmpty())
            {
                paint.getTextBounds(labelRightStr, 0, labelRightStr.length(), mTextBounds);
                // Right-side values sit at the left plot edge and left-side values end 3 px inside
                // the right edge, each just below its row line.
                canvas.drawText(labelRightStr, rowLeft, mTextBounds.height() + rowTop + 4, paint);
            }
            if (!labelLeftStr.isEmpty())
            {
                paint.getTextBounds(labelLeftStr, 0, labelLeftStr.length(), mTextBounds);
                canvas.drawText(labelLeftStr, clipRect.right - mTextBounds.width() - 3, mTextBounds.height() + rowTop + 4, paint);
            }
            i11++;
        }
    }

}
