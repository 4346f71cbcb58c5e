package com.zaldelia.engine;

import com.zaldelia.sys.Property;
import java.util.Map;
import java.util.TreeMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Stand-in for the native side of {@link Property}: one property's samples in a {@link Recording}. */
@Implements(Property.class)
public class ShadowProperty {
    static final class Series {
        final long source;
        final String name;
        final int module;
        final TreeMap<Long, Object> samples;

        Series(long source, String name, int module, TreeMap<Long, Object> samples) {
            this.source = source;
            this.name = name;
            this.module = module;
            this.samples = samples;
        }
    }

    @RealObject private Property real;

    private Series series() {
        return (Series) Recording.get(ReflectionHelpers.<Long>getField(real, "pointer"));
    }

    /** 0 when the source has no such property. */
    @Implementation
    protected long initialize(long dataSource, String name, int moduleIndex) {
        Recording r = (Recording) Recording.get(dataSource);
        TreeMap<Long, Object> samples = r == null ? null : r.series.get(name + "#" + moduleIndex);
        return samples == null ? 0 : Recording.register(new Series(dataSource, name, moduleIndex, samples));
    }

    @Implementation
    protected void destruct(long pointer) {
        Recording.release(pointer);
    }

    @Implementation
    protected int count() {
        return series().samples.size();
    }

    /** The latest value at or before the key. */
    @Implementation
    protected Object get(long key) {
        Map.Entry<Long, Object> e = series().samples.floorEntry(key);
        return e == null ? null : e.getValue();
    }

    /** Whether the property's source is still open. */
    @Implementation
    protected boolean dataSource() {
        return Recording.get(series().source) != null;
    }

    @Implementation
    protected int moduleIndex() {
        return series().module;
    }

    @Implementation
    protected String name() {
        return series().name;
    }
}
