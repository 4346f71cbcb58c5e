/*
 * Computes the haversine great-circle distance, in metres, on a sphere of radius 6378137 m, and
 * tests whether a string is a plain decimal number.
 */
package app.cell;

import java.util.regex.Pattern;

final public class GeoUtils {
    /**
     * Optional leading minus, digits, then optionally a dot and more digits: "-12.5" matches, but
     * "1.", ".5" and "+3" do not.
     */
    final public static Pattern NUMBER_PATTERN = Pattern.compile("^(?:(?:-{1})?\\d+(?:\\.{1}\\d+)?)$");
    final public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double EARTH_RADIUS = 6378137;
        double radLat1 = lat1 * Math.PI / 180.0;
        double radLat2 = lat2 * Math.PI / 180.0;
        double a = Math.pow(Math.sin((radLat1 - radLat2) / 2), 2);
        double b = Math.cos(radLat1);
        double c = Math.cos(radLat2);

        double radLng1 = lng1 * Math.PI / 180.0;
        double radLng2 = lng2 * Math.PI / 180.0;
        double d = Math.pow(Math.sin((radLng1 - radLng2) / 2), 2);
        return Math.asin(Math.sqrt(a + b * c * d)) * 2 * EARTH_RADIUS;
    }

    public static boolean isNumeric(String str) {
        return NUMBER_PATTERN.matcher(str).matches();
    }
}
