/*
 * A Collection that also exposes a Set of its elements through keySet.
 */
package collect;

import java.util.Collection;
import java.util.Set;

public interface KeySetCollection<E> extends Collection<E> {
    Set<E> keySet();
}
