package app.platform;

import java.util.Set;

public final class IntArraySetProvider {
    /**
     * Returns whatever IntSetFactory.create() gives; nothing is cached here.
     */
    public static Set<int[]> getIntSets() {
        return IntSetFactory.create();
    }
}
