package http;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * An HTTP/1.1 request as TestService and the native engine exchange them: a request line, headers
 * and a body whose length Content-Length gives; a JSON body is read as a JSON value.
 */
public class HttpRequest {
    public String version;
    public String method;
    public String path;
    public Object body;

    public void parse(BufferedReader in) throws IOException, JSONException {
        String line = in.readLine();
        if (line == null) {
            throw new EOFException();
        }
        String[] parts = line.split(" ", 3);
        method = parts[0];
        path = parts[1];
        if (parts.length > 2) {
            version = parts[2];
        }
        body = readBody(in);
    }

    // Reads the headers and the body: null when empty, a JSON value for application/json, else text.
    static Object readBody(BufferedReader in) throws IOException, JSONException {
        int length = 0;
        boolean json = false;
        for (String header; (header = in.readLine()) != null && !header.isEmpty(); ) {
            String name = header.substring(0, header.indexOf(':')).trim();
            String value = header.substring(header.indexOf(':') + 1).trim();
            if (name.equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(value);
            } else if (name.equalsIgnoreCase("Content-Type")) {
                json = value.startsWith("application/json");
            }
        }
        char[] text = new char[length];
        for (int n = 0; n < length; ) {
            int read = in.read(text, n, length - n);
            if (read < 0) {
                throw new EOFException();
            }
            n += read;
        }
        if (length == 0) {
            return null;
        }
        return json ? new JSONTokener(new String(text)).nextValue() : new String(text);
    }

    static String format(String startLine, Object body) {
        String text = body == null ? "" : body.toString();
        String type = body instanceof JSONObject || body instanceof JSONArray ? "application/json" : "text/plain";
        return startLine + "\r\n" + (body == null ? "" : "Content-Type: " + type + "\r\n")
                + "Content-Length: " + text.length() + "\r\n\r\n" + text;
    }

    @Override
    public String toString() {
        return format(method + " " + path + " " + version, body);
    }
}
