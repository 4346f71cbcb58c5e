/*
 * Pairs a boxed Double value with an int index and orders entries by value alone, so entries with
 * equal values compare as 0 whatever their index.
 */
package legend.settings;

public final class ScoredEntry implements Comparable {
    public Double value = null;
    public int index = 0;

    public ScoredEntry(double value, int index) {
        this.value = value;
        this.index = index;
    }

    @Override
    public final int compareTo(Object other) {
        final ScoredEntry oth = (ScoredEntry)other;
        // The values are unboxed here, so an entry made with the no-argument constructor, whose
        // value is null, throws NullPointerException when compared.
        return this.value > oth.value ? 1 : (this.value < oth.value ? -1 : 0);
    }

    public ScoredEntry() {}
}
