/*
 * Walks several Property iterators together, advancing the one that compareTo ranks lowest. It
 * yields one row per distinct key, with each iterator's value in its own column or null. The row
 * list is shared and is cleared and refilled on each next, so callers must copy a row before
 * calling again.
 */
package com.zaldelia.sys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class PropertyMergeIterator implements Iterator<ArrayList<Object>> {
    public final ArrayList<Property.Iterator> iterators;
    public final ArrayList<Object> merged;
    public long currentKey;

    public PropertyMergeIterator(Property.Iterator[] iters) {
        iterators = new ArrayList<>(Arrays.asList(iters));
        merged = new ArrayList<>();
        // Starting at -1 makes the first hasNext forward ended iterators from key 0.
        currentKey = -1;
    }

    @Override
    public final boolean hasNext() {
        for (Property.Iterator it : iterators) {
            // hasNext is false as soon as any one iterator is still at its end after being
            // forwarded past the current key. Rows therefore stop when the first source runs out.
            if (it.end()) {
                it.forward(currentKey + 1);
                if (it.end()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ArrayList<Object> next() {
        // Find the minimum to proceed
        Property.Iterator last = null;
        for (Property.Iterator it : iterators) {
            if (!it.end() && (last == null || last.compareTo(it) > 0)) {
                last = it;
            }
        }
        if (last == null) {
            return null;
        }

        // Update result
        merged.clear();
        currentKey = last.key();
        for (Property.Iterator it : iterators) {
            // Each iterator sitting at the chosen key advances, so equal keys merge into one row.
            // For example, keys 3, 3 and 7 give a row for 3 holding two values and a null.
            if (!it.end() && it.key() == currentKey) {
                merged.add(it.value());
                it.next();
            } else {
                merged.add(null);
            }
        }
        return merged;
    }
}
