/*
 * Java handle for a native object named by pointer, either adopted from an existing address or
 * created by initialize. Each public method forwards pointer to a native call, and finalize
 * destructs it. getProperty builds Property objects over it.
 */
package com.zaldelia.sys;

import keep.KeepAnnotation;

@KeepAnnotation
public final class DataSource {
    @KeepAnnotation final long pointer;

    /**
     * Adopts an existing native address; finalize will destruct it like one this class created.
     */
    @KeepAnnotation
    public DataSource(long pointer) {
        this.pointer = pointer;
    }

    @KeepAnnotation
    public DataSource() {
        pointer = initialize();
    }

    /**
     * A null file is ignored; the format argument is always passed as null.
     */
    public void exportJSON(String file) {
        if (file != null) {
            exportJSON(pointer, file, null);
        }
    }

    public void finalize() throws Throwable {
        destruct(pointer);
        super.finalize();
    }

    public Property getProperty(String name, int moduleIndex) {
        Property p = new Property(this, name, moduleIndex);
        // A zero native handle means no such property, so null is returned.
        if (p.pointer == 0) {
            return null;
        }
        return p;
    }

    public String getString(String key, String defaultValue) {
        return getString(pointer, key, defaultValue);
    }

    public boolean hasProperty(String name, int moduleIndex) {
        return hasProperty(pointer, name, moduleIndex);
    }

    public String printDetail(long id, int moduleIndex) {
        return printDetail(pointer, id, moduleIndex);
    }

    private native long initialize();
    private native void destruct(long pointer);
    private native void exportJSON(long pointer, String file, String format);
    private native String getString(long pointer, String key, String defaultValue);
    private native String printDetail(long pointer, long id, int lm);
    private native boolean hasProperty(long pointer, String name, int model);
}
