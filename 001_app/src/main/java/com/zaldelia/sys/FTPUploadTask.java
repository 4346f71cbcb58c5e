/*
 * AsyncTask base whose upload work runs through native methods that share the ftpClientSession
 * handle; publish exposes publishProgress, which hands progress values to onProgressUpdate on the
 * UI thread.
 */
package com.zaldelia.sys;

import android.net.Uri;
import android.os.AsyncTask;

import keep.KeepAnnotation;

import java.io.InputStream;

public abstract class FTPUploadTask extends AsyncTask<Uri, Double, Integer> {
    @KeepAnnotation private long ftpClientSession = 0;

    public final native void initialize(String hostname);
    public final native void destruct();
    public final native boolean perform(InputStream src, String filename, long size, int flags);

    @KeepAnnotation
    public final void publish(double progress) {
        publishProgress(progress);
    }
}
