/*
 * Holds three values of independent types in public final fields, each assigned once by the
 * constructor.
 */
package pairs;

import com.zaldelia.sys.LegacyFieldFormat;

public final class SysPair<A, B, C> {

    public final A first;
    public final B second;

    public final C label;

    public SysPair(A first, B second, C label) {
        this.first = first;
        this.second = second;
        this.label = label;
    }
}
