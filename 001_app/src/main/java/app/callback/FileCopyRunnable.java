/*
 * Streams the content behind a picked URI into the write end of a pipe (`pipes[1]`) on whatever
 * thread runs it. Whole-number progress is posted to the activity on the main handler. Any read or
 * write failure ends the copy silently. Closing the output stream at the end closes the pipe's
 * write side, which signals end of data to the reader.
 */
package app.callback;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.zaldelia.nsg.AdvancedActivity;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a picked URI's bytes into the write end of a pipe, reporting progress to the UI.
 */
public final class FileCopyRunnable implements Runnable {

    public final AdvancedActivity activity;
    public final Uri uri;
    /**
     * Pipe pair; only the write end at index 1 is used, and it is owned and closed by this
     * runnable.
     */
    public final ParcelFileDescriptor[] pipes;
    /**
     * Expected byte count, used only to compute progress. A value of 0 or less turns progress
     * reporting off.
     */
    public final long totalSize;

    public FileCopyRunnable(AdvancedActivity activity, Uri uri, ParcelFileDescriptor[] pipes, long totalSize) {
        this.activity = activity;
        this.uri = uri;
        this.pipes = pipes;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        try (OutputStream os = new ParcelFileDescriptor.AutoCloseOutputStream(pipes[1]);
             InputStream is = activity.getContentResolver().openInputStream(uri)) {

            byte[] buffer = new byte[4096];
            int n;
            long total = 0;
            int lastProgress = -1;

            // Runs until `read` returns -1. A read of 0 bytes writes nothing and keeps looping.
            while ((n = is.read(buffer)) >= 0) {
                os.write(buffer, 0, n);
                total += n;
                if (totalSize > 0) {
                    // Progress is computed in long arithmetic before the cast. For example, 4096
                    // of 8192 bytes gives 100*4096/8192 = 50.
                    int progress = (int) (100 * total / totalSize);
                    // Posting only when the percentage changes keeps large files from flooding the
                    // main thread with one post per 4 KB chunk.
                    if (lastProgress != progress) {
                        final int p = progress;
                        activity.uiBinder.dispatcher.mainHandler.post(() -> activity.setProgress(p));
                        lastProgress = p;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
