/*
 * Wraps native code that keeps its state behind _nativePtr: the constructor hands the address to
 * construct, openStreams turns the descriptor returned by waitFor into streams, and finalize calls
 * destruct to release native state.
 */
package com.zaldelia.api;

import android.os.ParcelFileDescriptor;

import androidx.annotation.Keep;

import java.io.IOException;

public class InnerSocket
{
    @Keep
    private long _nativePtr = 0;

    public InnerSocket(String address) {
        construct(address);
    }

    public final void abortSocket() {
        abort();
    }

    public final Object[] openStreams() throws IOException {
        int fd = waitFor();
        if (fd < 0)
            throw new IOException("Can not create inner socket");

        // Both streams wrap the one adopted descriptor, so closing either stream closes it for the
        // other as well.
        final ParcelFileDescriptor pfd = ParcelFileDescriptor.adoptFd(fd);
        return new Object[] {
            new ParcelFileDescriptor.AutoCloseInputStream(pfd),
            new ParcelFileDescriptor.AutoCloseOutputStream(pfd)
        };
    }

    @Override
    public final void finalize() throws Throwable {
        destruct();
        super.finalize();
    }

    private native void abort();

    private native void construct(String address);

    private native void destruct();

    private native int waitFor();
}
