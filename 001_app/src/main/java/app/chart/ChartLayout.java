/*
 * Positions ChartItem views on a grid: columns are percentages of the inner width, and rows have a
 * fixed height and a fixed gap, both in dp like the four paddings. onMeasure sizes each child to
 * its cell and adds up the rows for its own height, and onLayout then places each visible child in
 * its cell. The items list and every item's view must be set before either pass runs.
 */
package app.chart;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class ChartLayout extends FrameLayout {

    public int topPadding;
    public int bottomPadding;
    public int leftPadding;
    public int rightPadding;
    public int rowDistance;
    public int rowHeight;
    public ArrayList<ChartItem> items;

    public ChartLayout(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
       final  ArrayList<ChartItem> chartItems = this.items;
        {
            for (int i = 0; i < chartItems.size(); i++) {

                ChartItem item = chartItems.get(i);
                // Negative or inverted bounds, or a missing context, lay nothing out.
                if (l >= 0 && t >= 0 && r >= 0 && b >= 0 && r >= l && b >= t && getContext() != null) {
                    boolean visible = item.view.getVisibility() != GONE; // comparison
                    if (visible) {
                        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this gives the pixels per dp.
                        float density = TypedValue.applyDimension(1, 1.0f, getContext().getResources().getDisplayMetrics());
                        // Available width without the side paddings
                        float width = r - l - (rightPadding + leftPadding) * density;
                        // Columns run from 0 to 100. With r - l = 1000, side paddings of 10 dp and
                        // density 2, width is 960, so startColumn 50 with columnSpan 50 gives x0 =
                        // 480 + 20 = 500 and a width of 480.
                        double columnUnit = width / 100.0f;
                        double x0 = item.startColumn * columnUnit + leftPadding * density;
                        double itemWidth = columnUnit * item.columnSpan;
                        double rowSpan = item.rowSpan;
                        // A row start adds one gap for each whole row passed, plus rowHeight for
                        // each row with fractions included: rowHeight 40, rowDistance 8 and
                        // startRow 2 give 16 + 80 = 96 dp. A span of 1 gives 40 dp with no gap,
                        // since ceil(1) - 1 is 0.
                        double rowOffset = (float) (rowDistance * Math.floor(item.startRow) + rowHeight * item.startRow);
                        double spanHeight = (Math.ceil(rowSpan) - 1.0) * rowDistance + rowHeight * rowSpan;
                        double y = topPadding * density + rowOffset * density;
                        double y2 = spanHeight * density + y;

                        // A cell that reaches past the bottom edge is cut off at b instead of
                        // overflowing.
                        if (y2 <= b) {
                            item.view.layout((int) x0 + l, (int) y, (int) (x0 + itemWidth + l), (int) y2);
                        } else {
                            item.view.layout((int) x0 + l, (int) y, (int) (x0 + itemWidth + l), b);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {

        if (getContext() == null) {
            return;
        }
        final float density = TypedValue.applyDimension(1, 1.0f, getContext().getResources().getDisplayMetrics());
        int width = MeasureSpec.getSize(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int height = MeasureSpec.getSize(heightSpec);
        float totalRows = 0.0f;

        for (ChartItem item: items) {
            // totalRows ends as the furthest row edge that any item reaches, fractions kept.
            totalRows = Math.max(totalRows, item.startRow + item.rowSpan);
            // Each child is offered exactly its span's height and its share of the inner width,
            // passed through getChildMeasureSpec together with the parent's specs.
            float cellHeight = (float) (rowHeight * (double) item.rowSpan + (Math.ceil(item.rowSpan) - 1) * rowDistance) * density;
            float widthAvailable = (width - (leftPadding + rightPadding) * density) * item.columnSpan / 100f;
            item.view.measure(ViewGroup.getChildMeasureSpec(widthSpec, 0, (int) widthAvailable),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, (int) cellHeight));
        }

        // Height is the paddings plus totalRows rows and one gap fewer: rowHeight 40, rowDistance
        // 8, 3 rows, paddings 4 and 4 and density 2 give (8 + 120 + 16) * 2 = 288 px. With no
        // items the gap term subtracts one rowDistance.
        float totalHeight = 0.0f + (topPadding + bottomPadding) * density;
        totalHeight += rowHeight * totalRows * density;
        totalHeight += (totalRows - 1.0f) * rowDistance * density;

        // Only AT_MOST caps the height; other modes keep the computed value.
        if (heightMode == MeasureSpec.AT_MOST) {
            totalHeight = Math.min((float) height, totalHeight);
        }
        setMeasuredDimension(width, (int) totalHeight);
    }

    public void setColumnCount(int count) {
    }

    public void setRowCount(int count) {
    }

    public void setRowHeight(int value) {
        rowHeight = value;
    }

    public void setRowDistance(int value) {
        rowDistance = value;
    }

    public void setTopPadding(int value) {
        topPadding = value;
    }

    public void setBottomPadding(int value) {
        bottomPadding = value;
    }

    public void setRightPadding(int value) {
        rightPadding = value;
    }

    public void setLeftPadding(int value) {
        leftPadding = value;
    }

    public int getRowCount() {
        // Starting at -1 makes an empty list report -1 rows. Otherwise the furthest edge is
        // rounded up, so an item ending at 2.5 counts as 3 rows.
        float rowSpan =  -1.0f;
        for (ChartItem item: items) {
            rowSpan = Math.max(item.startRow + item.rowSpan, rowSpan);
        }
        return (int) Math.ceil(rowSpan);
    }


}
