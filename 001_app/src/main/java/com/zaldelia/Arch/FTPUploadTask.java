/*
 * Abstract AsyncTask taking Uris, reporting Double progress and yielding an Integer; publish
 * forwards progress values to publishProgress.
 */
package com.zaldelia.Arch;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.Keep;

public abstract class FTPUploadTask extends AsyncTask<Uri, Double, Integer> {
    @Keep private long ftpClientSession = 0;

    @Keep public final void publish(double progress) { publishProgress(progress); }

}
