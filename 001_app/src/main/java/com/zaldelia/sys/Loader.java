/*
 * Declares a single native entry point that takes a library name.
 */
package com.zaldelia.sys;

public final class Loader {
    public static native void initialize(String libraryName);
}
