package pairs;

/**
 * Holds two values under one label, for example two field formats; the fields are final and
 * never changed after construction.
 */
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
