/*
 * Extends the forward merge with a second set of iterators that are probed backward. After each
 * forward step, each non-null entry of iterators2 is reversed from the new key. Its value is
 * appended only when its key lies after the previous key and at or before the new one; otherwise
 * the column gets null.
 */
package com.zaldelia.sys;

import java.util.ArrayList;

/**
 * Bidirectional merging iterator
 *
 */
public final class BidirectionalMergeIterator extends PropertyMergeIterator {
    /**
     * Starts empty. setIterator and hasIterator only work on indexes that already exist, so
     * entries must be added to the list first.
     */
    public final ArrayList<Property.Iterator> iterators2 = new ArrayList<>();

    public BidirectionalMergeIterator(Property.Iterator[] iters) {
        super(iters);
    }

    @Override
    public final ArrayList<Object> next() {
        // Forward
        long curKey = currentKey;
        ArrayList<Object> curList = super.next();
        if (curList == null) {
            return null;
        }
        long nxtKey = currentKey;

        // Backward
        for (Property.Iterator it : iterators2) {
            if (it == null) {
                curList.add(null);
                continue;
            }
            it.reverse(nxtKey);
            // For example, with curKey 5 and nxtKey 9, a record at 6 or 9 is kept. A record at 5
            // belongs to the previous step and gives null.
            if (it.end() || it.key() <= curKey || it.key() > nxtKey) {
                curList.add(null);
            } else {
                curList.add(it.value());
            }
        }

        // done
        return curList;
    }

    public final boolean hasIterator(int index) {
        return iterators2.get(index) != null;
    }

    public final void setIterator(int index, Property.Iterator it) {
        iterators2.set(index, it);
    }
}
