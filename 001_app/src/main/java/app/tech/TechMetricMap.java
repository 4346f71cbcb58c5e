package app.tech;

import com.zaldelia.sys.LegacyFieldFormat;

import java.util.HashMap;

import pairs.SysPair;

/**
 * The channel and code fields that find the serving cell, by technology name; the label is the cell
 * database table to look in.
 */
public final class TechMetricMap {
    public HashMap<String, SysPair<LegacyFieldFormat, LegacyFieldFormat, String>> metrics;

    /** The pair of a radio technology (RadioTechnologyTracker.technology), or null. */
    public SysPair<LegacyFieldFormat, LegacyFieldFormat, String> query(int technology) {
        switch (technology) {
            case 1: return metrics.get("GSM");
            case 2: return metrics.get("CDMA");
            case 3: return metrics.get("WCDMA");
            case 4: return metrics.get("TDSCDMA");
            case 5: return metrics.get("1xEVDO");
            case 6: return metrics.get("LTE");
            case 8:
            case 9: return metrics.get("NR5G");
            default: return null;
        }
    }
}
