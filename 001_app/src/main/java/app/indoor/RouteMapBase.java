package app.indoor;

import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.PropertyMergeIterator;

import java.util.HashMap;

/**
 * Replays the pinpoints of the indoor test (module 0) and, between them, the legend values of modules (the
 * technology to field map of the shown value, read from module propertyIndex).
 */
public abstract class RouteMapBase {
    public final LegacyFieldFormat xField = new LegacyFieldFormat("Common::Indoor::Indoor_Pinpoint_X");
    public final LegacyFieldFormat yField = new LegacyFieldFormat("Common::Indoor::Indoor_Pinpoint_Y");
    public final LegacyFieldFormat labelField = new LegacyFieldFormat("Common::Indoor::Indoor_Pinpoint_Index");
    public final HashMap<String, LegacyFieldFormat> modules;
    public int propertyIndex = 1;
    public boolean initialized = false;
    public boolean started = false;
    public PropertyMergeIterator iterator;

    public RouteMapBase(HashMap<String, LegacyFieldFormat> modules) {
        this.modules = modules;
    }

    /** A pinpoint at (x, y), or with null coordinates the colour of a legend value after the last one. */
    public abstract void addPoint(Double x, Double y, Integer color);
}
