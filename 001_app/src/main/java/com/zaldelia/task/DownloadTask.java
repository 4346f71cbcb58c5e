/*
 * Downloads the URL given as the first argument into the output file on a background thread,
 * publishing whole-number percent progress, and returns true only when the whole body was copied.
 * A non-200 response, cancellation or any exception gives false, and the finally block closes both
 * streams and disconnects on every path.
 */
package com.zaldelia.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    public final File output;

    public DownloadTask(File output) {
        super();
        this.output = output;
    }

    public final File getOutput() {
        return output;
    }

    @Override
    public Boolean doInBackground(String... rest) {
        HttpURLConnection c = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL url = new URL(rest[0]);
            c = (HttpURLConnection) url.openConnection();
            c.connect();
            // Any status other than 200 ends the task before the output file is opened or created.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
                return false;

            int total_len = c.getContentLength();
            in = c.getInputStream();
            out = new FileOutputStream(output);

            final int buf_len = 4096;
            byte[] buffer = new byte[buf_len];
            int recv_len;
            long curr_len = 0;
            int last_percent = 0;
            // Cancellation is checked after each read, so the chunk just received is dropped
            // rather than written.
            while ((recv_len = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    in.close();
                    return false;
                }

                curr_len += recv_len;
                if (total_len > 0) {
                    // curr_len is a long so that curr_len * 100 cannot overflow; for example, 4096
                    // of 10000 bytes gives 40. An unknown length (-1) skips progress entirely.
                    int curr_percent = (int)((curr_len * 100) / total_len);
                    if (curr_percent != last_percent)  {
                        publishProgress(curr_percent);
                        last_percent = curr_percent;
                    }
                }

                out.write(buffer, 0, recv_len);
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
        finally {
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            }
            catch (IOException ex)
            {}
            if (c != null)
                c.disconnect();
        }
    }

}
