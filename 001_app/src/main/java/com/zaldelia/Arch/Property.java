package com.zaldelia.Arch;

import androidx.annotation.Keep;

public class Property {
    @Keep
    private final DataSource dataSource;
    @Keep
    public final long pointer;

    public final boolean isFrom(DataSource dataSource) {
        // Reference comparison, not equals, so only the exact DataSource instance matches.
        return dataSource == this.dataSource;
    }
    public final native boolean dataSource();
    public final native int moduleIndex();
    /**
     * Value of the sample at index_or_time.
     * @param index_or_time index or timestamp.
     * @return Value of this property.
     */
    public final native Object get(long index_or_time);
    /**
     * The iterator is positioned with reverse(t) before it is returned.
     */
    public final Iterator reverseIterator(long t) {
        Iterator i = new Iterator(this);
        i.reverse(t);
        return i;
    }
    @Override
    public final void finalize() throws Throwable {
        // Releases the native object when the garbage collector finalizes this wrapper.
        destruct(pointer);
        super.finalize();
    }
    private native void destruct(long pointer);

    public Property(DataSource dataSource, String key, int unit) {
        this.dataSource = dataSource;
        // The native object is built from the data source's own handle, so that DataSource must
        // already be constructed.
        pointer = initialize(dataSource.pointer, key, unit);
    }
    private native long initialize(long ds, String key, int unit);

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
    public static final class Iterator implements Comparable<Iterator> {
        @Keep
        private final Property property;
        @Keep
        private final long pointer;

        public final native void prev();
        public final native void next();
        public final native boolean end();
        public final native long key();
        public final native Object value();
        public final native void forward();
        public final native void forward(long t);
        public final native void reverse();
        public final native void reverse(long t);
        @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
        public final int compareTo(Iterator other) {
            // Ended iterators sort after all others and equal each other; otherwise key() decides,
            // so keys 5 and 9 give -1, and an ended iterator against key 5 gives 1.
            if (end()) {
                return other.end() ? 0 : 1;
            } else if (other.end()) {
                return -1;
            } else {
                return Long.compare(key(), other.key());
            }
        }
        @Override
        public final void finalize() throws Throwable {
            destruct(pointer);
            super.finalize();
        }
        private native void destruct(long pointer);

        public Iterator(Property property) {
            this.property = property;
            // The native iterator is created from the property's handle.
            this.pointer = initialize(property.pointer);
        }
        private native long initialize(long property);
    }
}
