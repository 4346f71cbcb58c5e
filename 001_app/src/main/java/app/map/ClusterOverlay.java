/*
 * Draws cell records from the database on the map, and switches to count bubbles when the view
 * holds too many. Each draw converts the visible box through PointLogger into record coordinates
 * and splits it into four quadrants. It counts the records in each quadrant under the
 * CellDatabaseManager lock. Above 300 in total it paints a bubble with the count at each non-empty
 * quadrant centre and stops. Otherwise it reloads items when there is no lastBox or the view
 * leaves it, and draws each item as an azimuth wedge with an optional label.
 */
package app.map;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zaldelia.QuickTest.R;

import java.util.ArrayList;
import java.util.Locale;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import app.cell.CdmaCell;
import app.cell.CellRecord;
import app.cell.GsmCell;
import app.cell.LteCellRecord;
import app.cell.TdscdmaCell;
import app.cell.WcdmaCell;
import app.cell.CellDatabaseManager;
import app.cell.CellInfo2;
import app.geo.PointLogger;
import app.labels.DisplayDefaults;
import app.map.support.MapColors;

public final class ClusterOverlay extends Overlay {
    /**
     * Supplies the count query run against the shared database for each quadrant.
     */
    public final CellInfo2 dao;
    /**
     * Items loaded for lastBox; rebuilt only when a new query runs.
     */
    public final ArrayList<ClusterItem> items = new ArrayList<>();
    /**
     * Converted box the items were last loaded for; null until the first load.
     */
    public BoundingBox lastBox = null;
    /**
     * Scratch point reused by projection calls; each use copies out the values it needs before the
     * next call overwrites it.
     */
    public Point tmpPoint = new Point();
    public final Paint paint = new Paint();
    public final Rect textBounds = new Rect();
    private static final boolean DRAW_ZOOM_LEVEL = false;

    public ClusterOverlay(CellInfo2 dao) {
        this.dao = dao;
    }

    @Override
    public final void draw(final Canvas canvas, final MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        final BoundingBox boundingBox = mapView.getBoundingBox();

        // The north-east and south-west corners are converted into record coordinates, so the SQL
        // ranges match the stored longitude and latitude.
        GeoPoint topLeft = PointLogger.convertCorner(boundingBox.getLonEast(), boundingBox.getLatNorth(), MapSettings.coordinateMode);
        GeoPoint lowerRight = PointLogger.convertCorner(boundingBox.getLonWest(), boundingBox.getLatSouth(), MapSettings.coordinateMode);
        BoundingBox newBoxTheta = new BoundingBox(topLeft.getLatitude(), topLeft.getLongitude(), lowerRight.getLatitude(), lowerRight.getLongitude());

        {
            // newLongitudeSpan holds half the box's latitude height and newLatitudeSpan half its
            // longitude width; they are used under those names below.
            final double newLongitudeSpan = Math.abs(newBoxTheta.getLatNorth() - newBoxTheta.getLatSouth()) / 2.0D;
            final double newLatitudeSpan = Math.abs(newBoxTheta.getLonEast() - newBoxTheta.getLonWest()) / 2.0D;

            long[] current = new long[4];
            // i picks the west or east half by longitude and j the south or north half by
            // latitude, stored at index i*2+j. Example: a box of 100 to 101 east and 30 to 31
            // north gives spans of 0.5, so i=0, j=1 queries Longitude 100 to 100.5 and Latitude
            // 30.5 to 31 into current[1].
            for (int i = 0; i < 2; ++i) {
                for (int j = 0; j < 2; ++j) {
                    // Locale.US keeps the decimal separator a dot, so the SQL number literals read
                    // the same in any locale.
                    String clause = String.format(Locale.US, "Longitude between %f and %f and Latitude between %f and %f",
                            newBoxTheta.getLonWest() + newLatitudeSpan * i,
                            newBoxTheta.getLonWest() + newLatitudeSpan * (i + 1),
                            newBoxTheta.getLatSouth() + newLongitudeSpan * j,
                            newBoxTheta.getLatSouth() + newLongitudeSpan * (j + 1));

                    CellDatabaseManager manager = CellDatabaseManager.getInstance();
                    long count;
                    // The count runs while holding the manager's monitor, and throws
                    // IllegalStateException if the manager is disabled.
                    synchronized (manager) {
                        if (manager.disabled) {
                            throw new IllegalStateException("in disable state");
                        }
                        count = dao.count((SQLiteDatabase) manager.database, clause);
                    }
                    current[i * 2 + j] = count;
                }
            }

            long currentCount = current[0] + current[1] + current[2] + current[3];
            // Example: quadrant counts 120, 90, 60 and 40 sum to 310, so bubbles are drawn and
            // cell loading is skipped for this frame.
            if (currentCount > 300) {
                // Bubble positions use the unconverted screen box, because they are projected
                // straight to pixels.
                final double longitudeSpan = Math.abs(boundingBox.getLatNorth() - boundingBox.getLatSouth()) / 2.0D;
                final double latitudeSpan = Math.abs(boundingBox.getLonEast() - boundingBox.getLonWest()) / 2.0D;

                for (int i = 0; i < 2; ++i) {
                    for (int j = 0; j < 2; ++j) {
                        if (current[i * 2 + j] == 0) {
                            continue;
                        }

                        // j*2+1 over 2 gives 0.5 or 1.5 half-spans, placing the point in the
                        // middle of the south or north half; i does the same across longitude.
                        final GeoPoint tmpGeo = new GeoPoint(boundingBox.getLatSouth() + longitudeSpan * (j * 2 + 1) / 2, boundingBox.getLonWest() + latitudeSpan * (i * 2 + 1) / 2.0D);
                        tmpPoint = mapView.getProjection().toPixels(tmpGeo, tmpPoint);

                        final Resources res = mapView.getContext().getResources();
                        final Resources.Theme theme = mapView.getContext().getTheme();
                        int color = res.getColor(R.color.cluster_marker_color, theme);
                        paint.setColor(color);
                        paint.setStyle(Paint.Style.FILL);

                        // The bubble radius is twice the title text size.
                        float size = mapView.getResources().getDimension(R.dimen.text_size_title) * 2.0F;
                        canvas.drawOval(new RectF(tmpPoint.x - size, tmpPoint.y - size, tmpPoint.x + size, tmpPoint.y + size), paint);

                        // Draw Text
                        String num = String.valueOf(current[i * 2 + j]);
                        paint.setColor(Color.DKGRAY);
                        paint.setTextSize(mapView.getContext().getResources().getDimension(R.dimen.text_size_title));
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                        paint.getTextBounds(num, 0, num.length(), textBounds);

                        // Shifting by half the text bounds centres the count on the bubble.
                        canvas.drawText(num, tmpPoint.x - textBounds.width() / 2, tmpPoint.y + textBounds.height() / 2, paint);

                    }
                }
                return;
            }
        }

        // Views that stay inside lastBox, such as zooming in, reuse the loaded items; leaving it
        // triggers a new query, and the new box becomes lastBox.
        if ((lastBox == null) || !lastBox.contains(newBoxTheta.getLatNorth(), newBoxTheta.getLonEast()) || !lastBox.contains(newBoxTheta.getLatSouth(), newBoxTheta.getLonWest())) {
            lastBox = newBoxTheta;

            // The database is queried only when the screen moves.
            items.clear();

            final String clause = String.format(Locale.US, "Longitude between %f and %f and Latitude between %f and %f",
                    newBoxTheta.getLonWest(), newBoxTheta.getLonEast(), newBoxTheta.getLatSouth(), newBoxTheta.getLatNorth());
            ArrayList<CellRecord> records = CellDatabaseManager.getInstance()
                    .queryEntry(dao, clause);

            for (CellRecord record : records) {
                // Each record position is converted for display, and every item gets sortKey -1,
                // so all of them compare equal.
                GeoPoint geoPoint = PointLogger.convert(record.longitude, record.latitude, MapSettings.coordinateMode);
                ClusterItem item = new ClusterItem(geoPoint);
                item.sortKey = -1;
                item.data = record;
                items.add(item);
            }
        }

        for (ClusterItem item : items) {
            CellRecord data = item.data;
            GeoPoint geoPoint = (GeoPoint) item.getPoint();

            drawInfo(canvas, mapView, data, geoPoint);
        }
    }

    /**
     * Draws one cell: a translucent 60-degree wedge along its azimuth with an accent outline, a
     * black centre dot, and a label chosen by DisplayDefaults.DEFAULT.
     */
    private void drawInfo(final Canvas canvas, final MapView mapView, final CellRecord record, final GeoPoint geoPoint) {
        int scrWidth = mapView.getWidth();
        int scrHeight = mapView.getHeight();
        // A fresh Point is used for the visibility test; cells that project outside the view's
        // pixel bounds are skipped.
        Point left = mapView.getProjection().toPixels(geoPoint, new Point());


        if (left.x < 0 || left.y < 0 || left.x > scrWidth || left.y > scrHeight)
            return;

        Point center = mapView.getProjection().toPixels(geoPoint, tmpPoint);
        tmpPoint = center;

        final int pos_x = center.x;
        final int pos_y = center.y;

        // Sector colour by azimuth: 0 to 119 is red, 120 to 239 magenta, and anything else blue,
        // including negative remainders. Example: azimuth 400 gives 40, which is red.
        int azimuth = record.azimuth % 360;
        int color;
        if (azimuth >= 0 && azimuth < 120) {
            color = 0xFFFF0000;
        } else if (azimuth >= 120 && azimuth < 240) {
            color = 0xFFFF00FF;
        } else {
            color = 0xFF0000FF;
        }

        // half transparent
        color &= 0x80FFFFFF;
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        float size = mapView.getResources().getDimension(R.dimen.text_size_title);
        float lineWidth = mapView.getResources().getDimension(R.dimen.chart_grid_line_width);

        paint.setStrokeWidth(lineWidth);
        // Canvas angles run clockwise from 3 o'clock, so a start of 240+azimuth with a 60-degree
        // sweep centres the wedge on 270+azimuth, which is azimuth degrees clockwise from straight
        // up. Example: azimuth 90 spans 330 to 30 and points right.
        canvas.drawArc(new RectF(pos_x - size, pos_y - size, pos_x + size, pos_y + size), 240 + record.azimuth, 60, true, paint);
        // The same arc is drawn again as an outline; the fill goes first so the stroke stays on
        // top.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(MapColors.ACCENT);
        canvas.drawArc(new RectF(pos_x - size, pos_y - size, pos_x + size, pos_y + size), 240 + record.azimuth, 60, true, paint);

        lineWidth = mapView.getResources().getDimension(R.dimen.chart_line_width);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pos_x, pos_y, lineWidth * 1.5f, paint);

        String strCell;

        // Value 1 shows the record label, 2 the area and cell codes of the listed cell types, and
        // 3 the cell id. Any other value, or an unlisted type, gives an empty label and no text is
        // drawn.
        switch (DisplayDefaults.DEFAULT.value) {
            case 1: {
                strCell = record.label;
                break;
            }
            case 2: {
                if (record instanceof GsmCell) {
                    strCell = ((GsmCell) record).areaCode + "," + ((GsmCell) record).cellCode;
                } else if (record instanceof TdscdmaCell) {
                    strCell = ((TdscdmaCell) record).areaCode + "," + ((TdscdmaCell) record).cellCode;
                } else if (record instanceof LteCellRecord) {
                    strCell = ((LteCellRecord) record).areaCode + "," + ((LteCellRecord) record).cellCode;
                } else if (record instanceof CdmaCell) {
                    strCell = ((CdmaCell) record).areaCode + "," + ((CdmaCell) record).cellCode;
                } else if (record instanceof WcdmaCell) {
                    strCell = ((WcdmaCell) record).areaCode + "," + ((WcdmaCell) record).cellCode;
                } else {
                    strCell = "";
                }
                break;
            }
            case 3: {
                strCell = String.valueOf(record.getCellId());
                break;
            }
            default:
                strCell = "";
        }

		if (DRAW_ZOOM_LEVEL) {
			canvas.drawText("" + mapView.getZoomLevel(), 50f, 50f, paint);
		}

        // gap moves the text start away from its anchor by one grid line width.
        float gap = mapView.getContext().getResources().getDimension(R.dimen.chart_grid_line_width);

        if (strCell.length() > 0) {
            // Draw the cell label
            GeoPoint cellPoint = PointLogger.convert(record.longitude, record.latitude, MapSettings.coordinateMode);
            Point anotherPoint = mapView.getProjection().toPixels(cellPoint, tmpPoint);

            tmpPoint = anotherPoint;

            int pos_x3 = anotherPoint.x;
            int pos_y3 = anotherPoint.y;

            float norm = mapView.getResources().getDimension(R.dimen.text_size_title);
            // Turning the azimuth into a math angle (90 minus azimuth) and negating y for screen
            // coordinates puts the anchor norm pixels from the cell along the azimuth. Example:
            // azimuth 90 gives angle 0, so the anchor sits at x+norm with the same y.
            double angle = Math.PI / 180 * (90 - record.azimuth);
            float pos_x2 = (float) (pos_x3 + norm * Math.cos(angle) * 1);
            float pos_y2 = (float) (pos_y3 + norm * Math.sin(angle) * (-1));

            tmpPoint.set((int) pos_x2, (int) pos_y2);

            anotherPoint = tmpPoint;

            paint.setColor(0xFF444444);
            paint.setTextSize(mapView.getContext().getResources().getDimension(R.dimen.indoor_marker_text_size));
            paint.getTextBounds(strCell, 0, strCell.length(), textBounds);

            // Rotating by 270+azimuth makes the text run outward along the azimuth; the matching
            // negative rotate restores the canvas for later drawing. Example: azimuth 90 rotates
            // 360, leaving the text horizontal and pointing right.
            canvas.rotate(90 + 180 + record.azimuth, anotherPoint.x, anotherPoint.y);
            canvas.drawText(strCell, anotherPoint.x + gap, anotherPoint.y + textBounds.height() / 2, paint);
            canvas.rotate((90 + 180 + record.azimuth) * (-1f), anotherPoint.x, anotherPoint.y);
        }
    }
}
