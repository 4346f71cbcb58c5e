package http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;

import org.json.JSONException;

/**
 * An HTTP/1.1 response between TestService and the native engine; body as in {@link HttpRequest}.
 */
public class HttpResponse {
    public int statusCode;
    public Object body;

    public HttpResponse() {
        this(200);
    }

    public HttpResponse(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Parses a whole response text, as the engine's execute returns it. */
    public HttpResponse(String raw) throws IOException, JSONException {
        BufferedReader in = new BufferedReader(new StringReader(raw));
        statusCode = Integer.parseInt(in.readLine().split(" ")[1]);
        body = HttpRequest.readBody(in);
    }

    public void write(Writer out) throws IOException {
        out.write(HttpRequest.format("HTTP/1.1 " + statusCode + " ", body));
    }
}
