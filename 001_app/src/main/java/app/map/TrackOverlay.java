/*
 * Draws a magenta line from the position in lat and lon to a point just off the current cell
 * record along its azimuth. Nothing is drawn until both coordinates are above the -1000 sentinel
 * and item is non-null.
 */
package app.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.zaldelia.QuickTest.R;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import app.cell.CellRecord;
import app.geo.PointLogger;

public final class TrackOverlay extends Overlay {
	/**
	 * -1000 marks an unset position; any real latitude or longitude lies above it.
	 */
	public double lat = -1000, lon = -1000;
	public Point tmpPoint = new Point();
	public final Paint paint = new Paint();
	public CellRecord item = null;

	@Override
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow && lat > -1000 && lon > -1000 && item != null && mapView.getProjection() != null) {
			mapView.getZoomLevel();

			float lineWidth = mapView.getResources().getDimension(R.dimen.chart_line_width);
			paint.setColor(0xFFFF00FF);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(lineWidth);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			// lat and lon are projected as given, while the cell position is first converted by
			// PointLogger.
			Point anotherPoint = mapView.getProjection().toPixels(new GeoPoint(lat, lon), tmpPoint);

			// x and y are copied out now because the next toPixels reuses tmpPoint and overwrites
			// them.
			int pos_x = anotherPoint.x;
			int pos_y = anotherPoint.y;

			GeoPoint geoPoint = PointLogger.convert(item.longitude, item.latitude, MapSettings.coordinateMode);
			Point cellPoint = mapView.getProjection().toPixels(geoPoint, tmpPoint);

			tmpPoint = cellPoint;

			int pos_x2 = cellPoint.x;
			int pos_y2 = cellPoint.y;

			float norm = mapView.getResources().getDimension(R.dimen.text_size_title);
			// Example: azimuth 0 gives a math angle of 90, so cos is 0 and the negated sin moves
			// the line end straight up on screen.
			double angle = (Math.PI / 180) * (90 - item.azimuth);

			// end of the line lies half a title size away from the cell, along its azimuth
			float end_x = (float) (pos_x2 + norm * Math.cos(angle) * 0.5f);
			float end_y = (float) (pos_y2 + norm * Math.sin(angle) * (-0.5f));

			tmpPoint.set((int) end_x, (int) end_y);

			canvas.drawLine(pos_x, pos_y, tmpPoint.x, tmpPoint.y, paint);
		}
	}
}
