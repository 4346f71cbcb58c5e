package app.map.support;

/** Colours of the map overlays. */
public final class MapColors {
    /** The outline of the cell-site wedges. */
    public static final int ACCENT = 0xFF303F9F;
}
