package app.map;

/**
 * How the maps place coordinates (app.geo.PointLogger): 1 with the China map setting, else 0.
 */
public final class MapSettings {
    public static int coordinateMode = 0;
}
