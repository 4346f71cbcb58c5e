/*
 * Reads the latest radio technology value of a data source at a given time and maps it to an index
 * from 0 to 9. Listeners are notified only when that index changes. The property lookup is cached
 * and redone when the module index differs, and toString names the current index.
 */
package com.zaldelia.sys;

import java.util.ArrayList;

/**
 * Track radio technology changes of a source
 *
 */
public final class RadioTechnologyTracker {
    public interface TechnologyListener {
        void onTechnologyChanged(int tech);
    }

    public Property technologyProperty = null;
    public int technology = 0;

    public final ArrayList<TechnologyListener> listeners = new ArrayList<>();

    public void update(long now, DataSource ds, short moduleIndex) {
        // The cached property is dropped and looked up again when the module changes. If the
        // source lacks it, update returns and leaves technology as it was.
        if (technologyProperty == null || technologyProperty.moduleIndex() != moduleIndex) {
            technologyProperty = null;
            if (ds.hasProperty("Common::Radio::Radio_Technology_Mode", moduleIndex)) {
                technologyProperty = ds.getProperty("Common::Radio::Radio_Technology_Mode", moduleIndex);
            }
        }
        if (technologyProperty == null) {
            return;
        }

        Property.Iterator it = technologyProperty.reverseIterator(now);
        // If the reverse iterator from now finds no record, t stays null and the index becomes 0.
        Integer t = null;
        if (!it.end()) {
            t = (Integer) it.value();
        }
        int tech;
        if (t == null) {
            tech = 0;
        } else if (t == 0x1000) {
            tech = 9;
        } else if (t >= 0x1100) {
            tech = 8;
        } else if (t >= 0x0200) {
            tech = 7;
        } else if (t >= 0x0100) {
            tech = 6;
        } else if (t >= 0x0010) {
            switch (t & 0xF0) {
                case 0x10: tech = 5; break;
                case 0x30: tech = 4; break;
                default: tech = 3; break;
            }
        } else {
            switch (t) {
                case 1: tech = 2; break;
                default: tech = 1; break;
            }
        }
        if (tech == technology) {
            return;
        }
        technology = tech;
        // Listeners are notified over a copy of the list, so a callback may add or remove
        // listeners.
        for (TechnologyListener l : new ArrayList<>(listeners)) {
            l.onTechnologyChanged(tech);
        }
    }

    @Override
    public String toString() {
        // There are ten names, one for each index 0 to 9 that update can produce.
        final String[] names = {"N/A", "GSM", "CDMA", "WCDMA", "TDSCDMA", "1xEV", "LTE", "LTE-NB", "NR-NSA", "NR-SA"};
        return names[technology];
    }
}
