/*
 * Turns an iterator over map entries into an iterator over their values. hasNext and remove go
 * straight to the wrapped iterator, and next returns the value of the entry it yields.
 */
package collect;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractValueIterator<F extends Object, T extends Object>
        implements Iterator<T> {

    public final Iterator<? extends F> iterator;

    public AbstractValueIterator(Iterator<? extends F> iterator) {
        this.iterator = Objects.requireNonNull(iterator);
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final T next() {
        F from = iterator.next();
        // Assumes each element is a Map.Entry; any other element throws ClassCastException.
        return (T) ((Map.Entry<?, ?>)from).getValue();
    }

    @Override
    public final void remove() {
        iterator.remove();
    }
}
