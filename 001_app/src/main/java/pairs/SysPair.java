package pairs;

import com.zaldelia.sys.LegacyFieldFormat;

/**
 * Holds two field formats under one label; the fields are final and never changed after
 * construction.
 */
public final class SysPair {

    public final LegacyFieldFormat first;
    public final LegacyFieldFormat second;

    public final String label;

    public SysPair(LegacyFieldFormat first, LegacyFieldFormat second, String label) {
        this.first = first;
        this.second = second;
        this.label = label;
    }
}
