/*
 * Abstract AsyncTask over Uris with Double progress and an Integer result.
 */
package com.zaldelia.task;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.Keep;

public abstract class FtpUploadTask extends AsyncTask<Uri, Double, Integer>
{
    @Keep
    private long ftpClientSession = 0;
}
