/*
 * Does the same merge as PropertyMergeIterator, but the iterators are added to the public list
 * after construction. hasNext stays true while at least one iterator still has records, so rows
 * continue until all sources are exhausted and missing sources show as null.
 */
package com.zaldelia.sys;

import java.util.ArrayList;
import java.util.Iterator;

public final class SimpleMergeIterator implements Iterator<ArrayList<Object>> {
    public final ArrayList<Property.Iterator> iterators = new ArrayList<>();
    /**
     * Reused between calls, so copy a row before calling next again.
     */
    public final ArrayList<Object> merged = new ArrayList<>();
    public long currentKey = -1;

    @Override
    public boolean hasNext() {
        // Ended iterators are forwarded past the current key before they are tested. The loop
        // returns at the first live one, so later iterators are not forwarded in that call.
        for (Property.Iterator it : iterators) {
            if (it.end()) {
                it.forward(currentKey + 1);
                if (it.end()) {
                    continue;
                }
            }

            return true;
        }
        return false;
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
