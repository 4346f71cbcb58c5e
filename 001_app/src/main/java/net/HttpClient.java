/*
 * Sends form or JSON bodies by HTTP POST through a lazily created shared instance and returns the
 * status, content type and body text. trustCertificate can build a socket factory that trusts a
 * single X.509 CA, and a user agent can be set; both are stored on the instance and applied to
 * each later doPost. The static post helper turns any exception into a null result.
 */
package net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class HttpClient {
    /**
     * Null until trustCertificate succeeds; while it is null, HTTPS connections keep the
     * platform's default socket factory.
     */
    public SSLSocketFactory sslSocketFactory;

    /**
     * getInstance is synchronized, so concurrent first calls create only one instance.
     */
    public static HttpClient instance = null;
    public String userAgent;

    public final static class HttpResponse {
        public final int statusCode;
        public final String body;
        public final String contentType;

        /**
         * getResponseCode sends the request. Error statuses put their body on getErrorStream, and
         * getInputStream would throw for them, so it is only a fallback; this way 4xx and 5xx
         * bodies are still captured.
         */
        public HttpResponse(HttpURLConnection connection) throws IOException {
            statusCode = connection.getResponseCode();
            contentType = connection.getContentType();
            InputStream inputStream = connection.getErrorStream();
            if (inputStream == null)
                inputStream = connection.getInputStream();
            body = FileUtils.readStreamToString(inputStream);
        }
    }

    public HttpClient() {
        sslSocketFactory = null;
        userAgent = null;
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null)
            instance = new HttpClient();
        return instance;
    }

    /**
     * Any exception from connecting, writing or reading yields null, so callers must check for it.
     */
    public static HttpResponse post(String url, String body, String contentType) {
        try {
            return getInstance().doPost(url, body, contentType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins URL-encoded key=value pairs with & in HashMap iteration order, which is unspecified:
     * {a="1 b", c="x"} may give a=1+b&c=x or c=x&a=1+b. An empty map gives an empty string.
     */
    public static String encodeForm(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder b = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                b.append("&");
            b.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            b.append("=");
            b.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return b.toString();
    }

    public HttpResponse doPost(String path, String data, String type) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            if (sslSocketFactory != null)
                ((HttpsURLConnection)conn).setSSLSocketFactory(sslSocketFactory);
        }
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestProperty("Content-Type", type);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestMethod("POST");
        // Redirects are not followed, so a 3xx reply comes back with its own status and body.
        conn.setInstanceFollowRedirects(false);
        conn.setUseCaches(false);
        String currentLanguage = Locale.getDefault().getLanguage();
        String currentCountry = Locale.getDefault().getCountry();
        // For example, language en and country US give en-US;q=0.9, *;q=0.8.
        String lang = currentLanguage + '-' + currentCountry;
        conn.setRequestProperty("Accept-Language", lang + ";q=0.9, *;q=0.8");
        byte[] jsonBytes = data.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not chars: é is one char but two bytes.
        conn.setRequestProperty("Content-Length", String.valueOf(jsonBytes.length));
        if (userAgent != null)
            conn.setRequestProperty("User-Agent", userAgent);
        // The body must be fully written before HttpResponse reads the reply.
        OutputStream outputStream = conn.getOutputStream();
        outputStream.write(jsonBytes);
        outputStream.flush();
        outputStream.close();

        return new HttpResponse(conn);
    }

    public void trustCertificate(InputStream inputStream) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate ca = cf.generateCertificate(inputStream);

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty keystore, so the one CA added here becomes the only
        // trusted root.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);

        // Takes effect only for connections opened by later doPost calls.
        sslSocketFactory =  context.getSocketFactory();
    }
}
