/*
 * Rebuilds a MarkerOverlay from replayed samples. A sample with both coordinates appends a point
 * and closes the open segment into routes, while a sample with a missing coordinate adds its
 * mapType to the open segment once at least one point exists.
 */
package app.indoor;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;

public final class MarkerAdder extends RouteMapBase {
    public final MarkerOverlay overlay;

    public MarkerAdder(MarkerOverlay a, HashMap mapTypeFlag) {
        super(mapTypeFlag);
        overlay = a;
    }

    @Override
    public void addPoint(Double xCoord, Double yCoord, Integer mapType) {
        ArrayList<Point> points = overlay.points;

        if (xCoord != null && yCoord != null) {
            points.add(new Point(xCoord.intValue(), yCoord.intValue()));
            // The first point has no open segment to close, so routes stays one entry shorter than
            // points, which draw requires.
            if (overlay.currentRoute != null) {
                overlay.routes.add(overlay.currentRoute);
            }
            overlay.currentRoute = new ArrayList<>();
        } else {
            if (!points.isEmpty() && overlay.currentRoute != null) {
                overlay.currentRoute.add(mapType);
            }
        }
    }
}
