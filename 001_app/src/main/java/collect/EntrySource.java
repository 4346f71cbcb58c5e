/*
 * Declares a single accessor, asMap, returning an AbstractMapBasedMultimap.a_2.
 */
package collect;

import com.google.common.collect.AbstractMapBasedMultimap;

public interface EntrySource<K, V extends Object> {

    AbstractMapBasedMultimap.a_2 asMap();
}
