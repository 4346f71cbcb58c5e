package com.zaldelia.engine;

import com.zaldelia.sys.Property;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Stand-in for the native side of {@link Property.Iterator}: a cursor over one property's samples; a new one is at the end. */
@Implements(Property.Iterator.class)
public class ShadowPropertyIterator {
    static final class Cursor {
        final TreeMap<Long, Object> samples;
        Map.Entry<Long, Object> at;

        Cursor(TreeMap<Long, Object> samples) {
            this.samples = samples;
        }
    }

    @RealObject private Property.Iterator real;

    private Cursor cursor() {
        return (Cursor) Recording.get(ReflectionHelpers.<Long>getField(real, "pointer"));
    }

    @Implementation
    protected long initialize(long property) {
        return Recording.register(new Cursor(((ShadowProperty.Series) Recording.get(property)).samples));
    }

    @Implementation
    protected void destruct(long pointer) {
        Recording.release(pointer);
    }

    @Implementation
    protected boolean end() {
        return cursor().at == null;
    }

    @Implementation
    protected long key() {
        Cursor c = cursor();
        return c.at == null ? -1 : c.at.getKey();
    }

    @Implementation
    protected Object value() {
        Cursor c = cursor();
        return c.at == null ? null : c.at.getValue();
    }

    /** To the first sample. */
    @Implementation
    protected void forward() {
        Cursor c = cursor();
        c.at = c.samples.firstEntry();
    }

    /** To the first sample at or after the key. */
    @Implementation
    protected void forward(long selector) {
        Cursor c = cursor();
        c.at = c.samples.ceilingEntry(selector);
    }

    /** To the last sample. */
    @Implementation
    protected void reverse() {
        Cursor c = cursor();
        c.at = c.samples.lastEntry();
    }

    /** To the last sample at or before the key. */
    @Implementation
    protected void reverse(long selector) {
        Cursor c = cursor();
        c.at = c.samples.floorEntry(selector);
    }

    @Implementation
    protected void next() {
        Cursor c = cursor();
        c.at = c.at == null ? null : c.samples.higherEntry(c.at.getKey());
    }

    @Implementation
    protected void prev() {
        Cursor c = cursor();
        c.at = c.at == null ? null : c.samples.lowerEntry(c.at.getKey());
    }
}
