/*
 * Holds a named parameter with lower and upper bounds and an optional BandForcingConfig of
 * ScoredEntry nodes. copyFrom copies name and bounds directly. It rebuilds the node list with new
 * ScoredEntry objects, so later changes to the copy's entries do not touch src.
 */
package legend.settings;

import config.BandForcingConfig;

import java.util.ArrayList;

public final class ParameterValue {
    public String name;
    public BandForcingConfig values;
    public double lowerBound = 0.0;
    public double upperBound = 0.0;

    public ParameterValue() {
        name = null;
        values = null;
    }

    public final void copyFrom(ParameterValue src) {
        name = src.name;
        lowerBound = src.lowerBound;
        upperBound = src.upperBound;
        // When src has no values, this object keeps whatever values it already held.
        if(src.values != null) {
            values = new BandForcingConfig();
            BandForcingConfig bandForce = values;
            // nodes is cast to ArrayList and cleared, so the copy holds only the entries taken
            // from src.
            ArrayList entries = (ArrayList) bandForce.nodes;
            entries.clear();
            // i + 1 | 0 equals i + 1, so the loop visits each node once.
            for(int i = 0; i < ((ArrayList) src.values.nodes).size(); i = i + 1 | 0) {
                ScoredEntry copy = new ScoredEntry();
                ScoredEntry item = src.values.getNode(i);
                copy.value = item.value;
                copy.index = item.index;
                entries.add(copy);
            }
        }
    }

    /**
     * The kind argument is ignored: name and values stay null and both bounds stay 0.0.
     */
    public ParameterValue(int kind) {}
}
