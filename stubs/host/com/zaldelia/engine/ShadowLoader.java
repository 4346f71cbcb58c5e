package com.zaldelia.engine;

import com.zaldelia.sys.Loader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native side of {@link Loader}: the engine's stand-in has no library of its own to set up. */
@Implements(Loader.class)
public class ShadowLoader {
    @Implementation
    protected static void initialize(String libraryName) {
    }
}
