/*
 * POSTs a JSON string and returns the status code paired with the response text, retrying on
 * server and connection failures. doInBackground takes the URL, the request text and an optional
 * Integer that is both the retry switch and the pause in milliseconds. It calls postJson, which
 * leaves responseCode and contentType in fields for later reads.
 */
package com.zaldelia.task;

import android.os.AsyncTask;
import android.util.Pair;

import net.FileUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLException;

public class PostJsonTask extends AsyncTask<Object, Void, Pair<Integer, String>> {

    public String contentType = null;
    public int responseCode = 0;

    public final Pair<Integer, String> postJson(String url, String request) throws IOException {

        // responseCode records how far the exchange got: -2 before the output stream opens and -3
        // once it is open but before a status arrives. An IOException then reports the stage where
        // it failed.
        responseCode = -2;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();

        c.setConnectTimeout(30000);
        c.setReadTimeout(30000);

        c.setDoOutput(true);
        c.setDoInput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Charset","UTF-8");

        OutputStream os = c.getOutputStream();
        responseCode--;

        os.write(request.getBytes("UTF-8"));
        os.flush();
        os.close();

        responseCode = c.getResponseCode();
        contentType  = c.getContentType();
        // When the server supplied an error stream, its text is returned instead of the normal
        // body.
        return c.getErrorStream() != null ? new Pair<>(responseCode, FileUtils.readStreamToString(c.getErrorStream())) : new Pair<>(responseCode, FileUtils.readStreamToString(c.getInputStream()));
    }

    public final String getContentType() {
        return contentType;
    }

    @Override
    public Pair<Integer, String> doInBackground(Object... rest) {
        Pair<Integer, String> result = null;
        // A null or absent third argument gives 0, which means a single attempt.
        int retry = rest.length == 3 && rest[2] != null ? (Integer) rest[2] : 0;
        do {
            try {
                if (result != null)
                    Thread.sleep(retry);
                try {
                    result = postJson(rest[0].toString(), rest[1].toString());
                }
                catch (SSLException ex) {
                    result = new Pair<Integer, String>(-1, ex.getMessage());
                }
                catch (IOException ex) {
                    result = new Pair<Integer, String>(responseCode, ex.getMessage());
                }

            }
            catch (Exception ex) {
                result = new Pair<>(0, ex.getMessage());
            }
        } while(!isCancelled() && retry > 0 && (result.first < -1 || result.first > 500));
        return result;
    }

}
