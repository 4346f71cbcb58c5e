/*
 * Fixes the source type to map entries, so next yields each entry's value.
 */
package collect;

import java.util.Iterator;
import java.util.Map;

public final class ValueIterator<V extends Object> extends AbstractValueIterator<Map.Entry<Object, V>, V> {

    public ValueIterator(Iterator<Map.Entry<Object, V>> iterator) {
        super(iterator);
    }
}
