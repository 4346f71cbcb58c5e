/*
 * Wraps a native property handle built from a DataSource's pointer, a name and a module index. The
 * property holds its DataSource, so that object stays reachable while the property is. Iterator is
 * a native cursor created from the property's pointer and moved with forward, reverse, next and
 * prev. Property, and each Iterator, destructs its own handle in finalize.
 */
package com.zaldelia.sys;

import keep.KeepAnnotation;

public final class Property {
    @KeepAnnotation private final DataSource dataSource;
    @KeepAnnotation final long pointer;

    public Property(DataSource dataSource, String name, int moduleIndex) {
        this.dataSource = dataSource;
        pointer = initialize(dataSource.pointer, name, moduleIndex);
    }

    /**
     * Compares by identity, so only the very DataSource instance used to build this property
     * matches.
     */
    public final boolean belongsTo(DataSource dataSource) {
        return dataSource == this.dataSource;
    }

    @Override
    public final void finalize() throws Throwable {
        destruct(pointer);
        super.finalize();
    }

    public native int count();

    private native long initialize(long dataSource, String name, int moduleIndex);

    private native void destruct(long pointer);

    public native Object get(long key);

    /**
     * Creates a cursor and positions it with reverse(key) before handing it back.
     */
    public final Iterator reverseIterator(long key) {
        Iterator it = new Iterator(this);
        it.reverse(key);
        return it;
    }

    public native boolean dataSource();

    public native int moduleIndex();

    public native String name();

    public static final class Iterator implements Comparable<Iterator> {
        /**
         * Orders ended iterators after all others, and two ended iterators compare equal.
         * Otherwise keys compare numerically: keys 5 and 9 give -1, and an ended iterator against
         * key 9 gives 1.
         */
        @Override
        public final int compareTo(Iterator second) {
            if (end()) {
                return second.end() ? 0 : 1;
            }
            if (second.end()) {
                return -1;
            }
            return Long.compare(key(), second.key());
        }

        @KeepAnnotation private final long pointer;

        public Iterator(Property property) {
            pointer = initialize(property.pointer);
        }

        @Override
        public final void finalize() throws Throwable {
            destruct(pointer);
            super.finalize();
        }

        private native long initialize(long pointer);

        private native void destruct(long pointer);

        public native boolean end();

        public native long key();

        public native Object value();

        public native void forward();

        public native void forward(long selector);

        public native void reverse();

        public native void reverse(long selector);

        public native void next();

        public native void prev();
    }
}
