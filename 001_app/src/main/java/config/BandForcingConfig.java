package config;

import java.util.ArrayList;
import java.util.Collections;

import legend.settings.ScoredEntry;

/**
 * The colour nodes of a legend in ascending order of value: a node's colour (its index) holds from its value
 * up to the next node's.
 */
public final class BandForcingConfig {
    public final ArrayList<ScoredEntry> nodes = new ArrayList<>();

    public ScoredEntry getNode(int i) {
        return nodes.get(i);
    }

    public void addNode(ScoredEntry node) {
        nodes.add(node);
        Collections.sort(nodes);
    }
}
