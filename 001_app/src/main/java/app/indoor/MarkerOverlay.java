/*
 * Holds the markers and the segments between them for the indoor image, and paints both onto a
 * canvas. points are in image coordinates, and routes[i] lists the colour flags gathered between
 * points i and i+1. currentRoute collects flags after the last point until the next point arrives.
 * MarkerAdder fills these lists, and draw reads them, mapping each point through the image matrix.
 */
package app.indoor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import app.labels.DisplayDefaults;

import com.zaldelia.QuickTest.R;

import java.util.ArrayList;

public final class MarkerOverlay {

    /** 当前选中的marker的index，不存在为-1 */
    public int selectedIndex = -1;
    public final ArrayList<Point> points = new ArrayList<>();
    public ArrayList<Integer> currentRoute = null;
    public final ArrayList<ArrayList<Integer>> routes = new ArrayList<>();
    public MarkerAdder adder = null;
    public final Rect textBounds = new Rect();

    /**
     * Resets to the state of a new overlay: no points, no segments, no open segment and nothing
     * selected.
     */
    public void clear() {
        points.clear();
        routes.clear();
        if (currentRoute != null) {
            currentRoute.clear();
        }
        currentRoute = null;
        selectedIndex = -1;
    }

    /**
     * The caller's Paint is left changed (colour, style, text size and stroke width).
     */
    public void draw(Canvas c, Paint paint, Context context, Matrix imageMatrix) {
        paint.setColor(Color.RED);

        final DisplayDefaults defaultConfig = DisplayDefaults.DEFAULT;
        // 如果没有启用，不会画出汇点
        if (defaultConfig.enabled) {
            // 绘制汇点
            int markerIndex = 0;
            for (Point pt : points) {
                // Labels count from 1, so the first marker shows "1" while its list index is 0.
                markerIndex++;
                float floatPoint[] = IndoorUtils.mapPoint(pt.x, pt.y, imageMatrix);

                float x = floatPoint[0];
                float y = floatPoint[1];

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.argb(128, 0, 0, 128));
                paint.setStyle(Paint.Style.FILL);
                c.drawCircle(x, y, context.getResources()
                        .getDimension(R.dimen.indoor_marker_outer_bound), paint);

                paint.setColor(Color.argb(128, 255, 255, 0));
                c.drawCircle(x, y, context.getResources()
                        .getDimension(R.dimen.indoor_marker_inner_bound), paint);

                paint.setColor(Color.BLACK);
                String markerText = "" + markerIndex;
                paint.setTextSize(context.getResources()
                        .getDimension(R.dimen.indoor_marker_text_size));
                paint.getTextBounds(markerText, 0, markerText.length(), textBounds);
                // The label is centred on the marker by shifting it left by half its measured
                // width and down by half its height.
                c.drawText("" + markerIndex, x - textBounds.width() / 2.0f, y + textBounds.height() / 2.0f, paint);
            }
        }

        // 绘制线路
        int pointSize = points.size();
        int routeSize = routes.size();
        // Segments are drawn only when each consecutive pair of points has a flag list, that is,
        // when routes has exactly one entry fewer than points; otherwise no lines are drawn at
        // all. Unlike markers, lines ignore the enabled setting.
        if (pointSize >= 2 && routeSize == pointSize - 1) {
            paint.setStrokeWidth(2.0f);
            for (int i = 0; i < pointSize - 1; i++) {
                int x1 = points.get(i).x;
                int y1 = points.get(i).y;
                int x2 = points.get(i + 1).x;
                int y2 = points.get(i + 1).y;
                float floatP1[] = IndoorUtils.mapPoint(x1, y1, imageMatrix);
                float floatP2[] = IndoorUtils.mapPoint(x2, y2, imageMatrix);
                ArrayList<Integer> flags = routes.get(i);
                paint.setColor(Color.BLACK);
                c.drawLine(floatP1[0], floatP1[1], floatP2[0], floatP2[1], paint);

                float startX = floatP1[0];
                float startY = floatP1[1];
                float endX = floatP2[0];
                float endY = floatP2[1];
                int flagSize = flags.size();
                if (flagSize >= 1) {
                    float deltaX = endX - startX;
                    float deltaY = endY - startY;
                    for (int j = 0; j < flags.size(); j++) {
                        // Flags are spaced evenly, strictly between the two ends: with 3 flags on
                        // a line from x=0 to x=100, the dots sit at 25, 50 and 75.
                        float targetX = startX + (j + 1) * deltaX / (flagSize + 1);
                        float targetY = startY + (j + 1) * deltaY / (flagSize + 1);
                        Integer flag = flags.get(j);
                        // A null flag still takes its slot but is drawn transparent.
                        if (flag != null) {
                            paint.setColor(flag);
                        } else {
                            paint.setColor(Color.TRANSPARENT);
                        }
                        c.drawCircle(targetX, targetY,
                                context.getResources().getDimension(R.dimen.indoor_marker_rad_size), paint);
                    }
                }
            }
        }
    }

}
