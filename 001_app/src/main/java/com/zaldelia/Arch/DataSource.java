package com.zaldelia.Arch;

import androidx.annotation.Keep;

/**
 * Wrapper of a native data source.
 *
 * Warning: The logic of this class is implemented in the native side, and this class is only a wrapper for the JNI
 * object.
 */
@Keep
public final class DataSource {
    /**
     * Get a string value from the native data source.
     *
     * @param key the key to look up.
     * @param defaultValue the second argument passed to the native side.
     * @return the string returned by the native side.
     */
    public String getString(String key, String defaultValue) {
        // The call is delegated to the native side along with this object's native pointer.
        return getString(pointer, key, defaultValue);
    }

    private native String getString(long nativePtr, String key, String defaultValue);

    /**
     * Set while the object is constructed, before the constructor body runs; every native call
     * below depends on it.
     */
    @Keep public final long pointer = initialize(); //the address assigned to DataSource in cpp code

    private native long initialize();

    /**
     * Initializes a newly created DataSource object.
     */
    @Keep
    public DataSource() {

    }

    private native void destruct(long nativePtr);

    /**
     * De-allocates the native resource of this data source.
     */
    @Override
    public void finalize() throws Throwable {
        // The native object is released exactly once, when the wrapper is collected; pointer must
        // not be used after that.
        destruct(pointer);
        super.finalize();
    }

    private native boolean hasProperty(long nativePtr, String funcName, int argc);

    public boolean hasProperty(String path, int argc) {
        return hasProperty(pointer, path, argc);
    }

    /**
     * Obtain the specific Property object using given propertyPath and argc.
     *
     * @param propertyPath  the path of the property
     * @param argc the argument contained in the property parentheses
     * @return the specific Property object, or null if the native side did not create it
     */
    public Property getProperty(String propertyPath, int argc) {
        // A Property whose native pointer is zero was not created, and null is returned in that
        // case.
        Property property = new Property(this, propertyPath, argc);

        return property.pointer != 0 ? property : null;
    }

    private native String printDetail(long handlePointer, long propertyPointer, int depth);

    public String printDetail(long propertyPointer, int depth) {
        return printDetail(pointer, propertyPointer, depth);
    }
}
