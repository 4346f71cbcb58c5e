/*
 * Tracks the current radio access technology from the Radio_Technology_Mode property and notifies
 * registered listeners when it changes. onUpdate finds the property for the module, reads a value
 * from its reverse iterator at the given time, and maps it to an index into technologyString.
 * Listeners are notified only when that index differs from the stored one, and reset returns to 0
 * and drops the property.
 */
package com.zaldelia.Arch;

import java.util.ArrayList;
import java.util.List;

public final class RadioTechnology {
    public Property modeProperty = null;
    public List<RadioListener> listeners = new ArrayList<RadioListener>();
    public int technology = 0;

    public interface RadioListener {
        public void onTechnologyChanged(int technology);
    }

    /**
     * 0 - N/A
     * 1 - GSM
     * 2 - CDMA
     * 3 - WCDMA
     * 4 - TDSCDMA
     * 5 - 1xEV
     * 6 - LTE
     * 7 - LTE-NB
     * 8 - NR-NSA
     **/
    private final String[] technologyString = {"N/A", "GSM", "CDMA", "WCDMA", "TDSCDMA", "1xEV", "LTE", "LTE-NB", "NR-NSA",};

    public void addListener(RadioListener listener) {
        listeners.add(listener);
        // A new listener is told the current value at once, so it needs no separate
        // getCurrentTechnology call.
        listener.onTechnologyChanged(technology);
    }

    public int getCurrentTechnology() {
        return technology;
    }

    public void onUpdate(DataSource dataSource, long systemTime, short modIndex) {
        // The property is looked up again whenever the module index changes, and is cleared if
        // that module lacks it.
        if ((modeProperty == null) || (modeProperty.moduleIndex() != modIndex)) {
            modeProperty = null;
            if (dataSource.hasProperty("Common::Radio::Radio_Technology_Mode", modIndex)) {
                modeProperty = dataSource.getProperty("Common::Radio::Radio_Technology_Mode", modIndex);
            }
        }

        if (modeProperty != null) {
            Property.Iterator mode = modeProperty.reverseIterator(systemTime);
            // An empty iterator leaves rat null, which maps to 0 (N/A).
            Integer rat = !mode.end() ? (Integer) mode.value() : null;

            int technology = 0;
            if (rat != null) {
                // Thresholds are checked from the highest down: 0x1000 and up gives 8, 0x200 and
                // up gives 7, 0x100 and up gives 6. Values 0x10 to 0xFF use the high nibble, so
                // 0x12 gives 5, 0x35 gives 4 and 0x20 gives 3. A value of 1 gives 2, and any other
                // value below 0x10, including 0 and negatives, gives 1.
                if (rat >= 0x1000) {
                    technology = 8;
                }
                else if (rat >= 0x200) {
                    technology = 7;
                }
                else if (rat >= 0x100) {
                    technology = 6;
                }
                else if (rat >= 0x10) {
                    switch ((rat & 0xF0)) {
                        case 0x10:
                            technology = 5;
                            break;
                        case 0x30:
                            technology = 4;
                            break;
                        default:
                            technology = 3;
                            break;
                    }
                }
                else if (rat == 1) {
                    technology = 2;
                }
                else {
                    technology = 1;
                }
            }

            if (technology != this.technology) {
                this.technology = technology;

                // Iterates over a copy so that listeners may add or remove themselves during the
                // callback.
                List<RadioListener> listeners = new ArrayList<RadioListener>(this.listeners);
                for (RadioListener listener : listeners) {
                    listener.onTechnologyChanged(technology);
                }
            }
        }
    }

    public void removeListener(RadioListener listener) {
        listeners.remove(listener);
    }

    public void reset() {
        if (technology != 0) {
            technology = 0;
            List<RadioListener> listeners = new ArrayList<RadioListener>(this.listeners);
            for (RadioListener listener : listeners) {
                listener.onTechnologyChanged(technology);
            }
        }
        // Cleared so that the next onUpdate looks the property up again.
        modeProperty = null;
    }

    @Override
    public String toString() {
        return technologyString[technology];
    }
}
