package app.map.support;

import com.zaldelia.sys.BidirectionalMergeIterator;
import com.zaldelia.sys.LegacyFieldFormat;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.Workspace;

import java.util.HashMap;

/**
 * Reads the track of one module slot: the location fields (module 0) merged by key, and after them the values of
 * metrics (technology to field), the legend value, in the order NR5G, LTE, WCDMA, TDSCDMA, GSM, EVDO, CDMA when
 * there are several.
 */
public class TileProviderBase {
    private static final String[] ORDER = {"NR5G", "LTE", "WCDMA", "TDSCDMA", "GSM", "EVDO", "CDMA"};
    public final short slot;
    public final LegacyFieldFormat latitude = new LegacyFieldFormat("Common::Location::Location_Latitude");
    public final LegacyFieldFormat longitude = new LegacyFieldFormat("Common::Location::Location_Longitude");
    public final LegacyFieldFormat accuracy = new LegacyFieldFormat("Common::Location::Location_Accuracy");
    public final LegacyFieldFormat bearing = new LegacyFieldFormat("Common::Location::Location_Bearing");
    public final LegacyFieldFormat altitude = new LegacyFieldFormat("Common::Location::Location_Altitude");
    public final LegacyFieldFormat speed = new LegacyFieldFormat("Common::Location::Location_Speed");
    public final HashMap<String, LegacyFieldFormat> metrics;
    public boolean initialized = false;
    public BidirectionalMergeIterator iterator;

    public TileProviderBase(short slot, HashMap<String, LegacyFieldFormat> metrics) {
        this.slot = slot;
        this.metrics = metrics;
    }

    /** Binds the metrics whose values have come to be recorded since the last call. */
    public final void reset() {
        String[] keys = metrics.size() == 1 ? metrics.keySet().toArray(new String[0]) : ORDER;
        for (int i = 0; i < keys.length && i < iterator.iterators2.size(); i++) {
            LegacyFieldFormat metric = metrics.get(keys[i]);
            if (metric != null && !iterator.hasIterator(i) && Workspace.instance.loadProperty(metric, slot)) {
                iterator.setIterator(i, new Property.Iterator(metric.property));
            }
        }
    }
}
