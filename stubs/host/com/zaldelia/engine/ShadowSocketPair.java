package com.zaldelia.engine;

import android.system.ErrnoException;
import com.sun.jna.Library;
import com.sun.jna.Native;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Stand-in for the phone's kernel call behind {@code ParcelFileDescriptor.createSocketPair()} (libcore's
 * {@code Linux.socketpair}), which Robolectric leaves as a no-op giving two dead descriptors: this host's own
 * socketpair(2), through JNA, so the two ends are a real connected socket pair (the descriptors are set through
 * java.io, which the build opens). The rest is Robolectric's.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowSocketPair extends ShadowLinux {
    interface CLibrary extends Library {
        int socketpair(int domain, int type, int protocol, int[] descriptors);
    }

    private static CLibrary library;

    @Implementation
    protected void socketpair(int domain, int type, int protocol, FileDescriptor first, FileDescriptor second) throws ErrnoException {
        if (library == null) {
            library = Native.load("c", CLibrary.class);
        }
        int[] descriptors = new int[2];
        if (library.socketpair(domain, type, protocol, descriptors) != 0) {
            throw new ErrnoException("socketpair", Native.getLastError());
        }
        try {
            Field fd = FileDescriptor.class.getDeclaredField("fd");
            fd.setAccessible(true);
            fd.setInt(first, descriptors[0]);
            fd.setInt(second, descriptors[1]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
