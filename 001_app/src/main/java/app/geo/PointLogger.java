package app.geo;

import org.osmdroid.util.GeoPoint;

/**
 * Moves coordinates between the cell database and GPS (WGS-84) and the map. In mode 1 (the China map) the map
 * is in GCJ-02, the offset grid of its tiles; mode 0 leaves coordinates as they are.
 */
public final class PointLogger {
    private static final double A = 6378245.0, EE = 0.00669342162296594323;

    /** The map point of a WGS-84 position. */
    public static GeoPoint convert(double longitude, double latitude, int mode) {
        if (mode != 1) {
            return new GeoPoint(latitude, longitude);
        }
        double[] d = offset(longitude, latitude);
        return new GeoPoint(latitude + d[1], longitude + d[0]);
    }

    /** The WGS-84 position of a map point (a corner of the view). */
    public static GeoPoint convertCorner(double longitude, double latitude, int mode) {
        if (mode != 1) {
            return new GeoPoint(latitude, longitude);
        }
        double[] d = offset(longitude, latitude);
        return new GeoPoint(latitude - d[1], longitude - d[0]);
    }

    /** The GCJ-02 offset (longitude, latitude) at a position in China, nothing outside it. */
    private static double[] offset(double lon, double lat) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {0, 0};
        }
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] {dLon, dLat};
    }
}
