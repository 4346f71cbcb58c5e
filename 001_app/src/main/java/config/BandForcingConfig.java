package config;

import java.util.ArrayList;
import java.util.Collections;

import legend.settings.ScoredEntry;

/**
 * The colour nodes of a legend in descending order of value: a node's colour (its index) holds below its value,
 * down to the next node's (the legend's lower bound below the last).
 */
public final class BandForcingConfig {
    public final ArrayList<ScoredEntry> nodes = new ArrayList<>();

    public ScoredEntry getNode(int i) {
        return nodes.get(i);
    }

    public void addNode(ScoredEntry node) {
        nodes.add(node);
        Collections.sort(nodes, Collections.reverseOrder());
    }
}
