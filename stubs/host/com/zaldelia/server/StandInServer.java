package com.zaldelia.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the vendor's servers that the app calls (configuration and report, licences, orders, login,
 * crash reports, map tiles). One server on 127.0.0.1 is made the JVM's HTTP and HTTPS proxy by start(), so
 * the code's own URLs reach it unchanged: it takes each CONNECT tunnel itself, speaks TLS with the
 * certificate the app pins (001_app/src/main/assets/additional-ssl.crt; key in standin.p12) and answers each
 * request with the handler routed for its host and path ("host/path", or "/path" for any host); others get 404.
 */
public final class StandInServer {
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method, host, path, query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String host, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Response text(int status, String type, String body) {
            return new Response(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Every request served, oldest first. */
    public static final List<Request> requests = new CopyOnWriteArrayList<>();
    private static ServerSocket server;
    private static SSLContext tls;

    public static void route(String hostAndPath, Handler handler) {
        routes.put(hostAndPath, handler);
    }

    /** Starts the server once a JVM and makes it the proxy: each Robolectric sandbox has its own (routes too). */
    public static synchronized void start() throws Exception {
        if (server == null) {
            listen();
        }
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getLocalPort()));
        }
    }

    private static void listen() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream("standin.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    Thread connection = new Thread(() -> serve(socket), "stand-in server connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in server");
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String head = readHead(in);
            String[] line = head.split("\r\n", 2)[0].split(" ");
            if (line[0].equals("CONNECT")) {
                String host = line[1].split(":")[0];
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                try (SSLSocket t = ssl) {
                    answer(readHead(t.getInputStream()), host, t.getInputStream(), t.getOutputStream());
                }
            } else {
                answer(head, URI.create(line[1]).getHost(), in, s.getOutputStream());
            }
        } catch (Exception ignored) {
            // a client that went away
        }
    }

    private static void answer(String head, String host, InputStream in, OutputStream out) throws IOException {
        String[] lines = head.split("\r\n");
        String[] first = lines[0].split(" ");
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
        URI uri = URI.create(first[1]);
        Request request = new Request(first[0], host.toLowerCase(Locale.ROOT), uri.getRawPath(), uri.getRawQuery(), headers, body);
        requests.add(request);
        Handler handler = routes.getOrDefault(request.host + request.path, routes.get(request.path));
        Response response;
        try {
            response = handler == null ? Response.text(404, "text/plain", "not found") : handler.handle(request);
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        out.write(("HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\nContent-Type: " + response.type
                + "\r\nContent-Length: " + response.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            head.write(c);
            byte[] b = head.toByteArray();
            int n = b.length;
            if (n >= 4 && b[n - 4] == '\r' && b[n - 3] == '\n' && b[n - 2] == '\r' && b[n - 1] == '\n') {
                break;
            }
        }
        return head.toString(StandardCharsets.US_ASCII.name());
    }
}
