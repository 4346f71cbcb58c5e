package com.zaldelia.engine;

import android.os.ParcelFileDescriptor;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.DocumentFileAccess;
import com.zaldelia.sys.TestService;
import config.ConfigDocument;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native side of {@link TestService} (libzaldelia_arch_jni), the test engine:
 * <ul>
 * <li>execute: the modem takes every service command ({@code POST /modules/<n>/<name>}) and answers 200
 * with no body; any other request gets 404.</li>
 * <li>startTest(configXml): a live test of the modules the configuration names, fed by the recording
 * file that the system property {@code zaldelia.engine.feed} names (see {@link Recording}); without a
 * feed the modules stay connecting and the source stays empty. stopTest ends it.</li>
 * <li>writeFrame: report frames 0x32 (the indoor test) are recorded into the live test.</li>
 * <li>openFile: the recording read from the descriptor, which it then closes, or null when it is not one.</li>
 * <li>getString: runningTask, runningModule, normalModule, else the key in the started configuration.</li>
 * <li>archive and DataSource.exportJSON write through the log file handler the app sets.</li>
 * </ul>
 * The engine's own requests to the app (setDescriptor) never come: the stand-in has no modem calling
 * back, and a test hands requests to TestService.dispatch itself.
 */
@Implements(TestService.class)
public class ShadowTestService {
    static DocumentFileAccess logFileHandler;

    /** The frames the app wrote to the engine, in order. */
    public final List<byte[]> frames = new ArrayList<>();
    private ConfigDocument config;
    private Recording live;
    private int modules;
    private boolean connected;
    private boolean task;

    @Implementation
    protected void construct() {
    }

    @Implementation
    protected void destruct() {
        stopTest();
    }

    @Implementation
    protected void setDescriptor(int fd) {
    }

    @Implementation
    protected String execute(String command) {
        String[] line = command.split("\r\n", 2)[0].split(" ");
        boolean taken = line.length == 3 && line[0].equals("POST") && line[1].matches("/modules/\\d+/\\w+");
        return "HTTP/1.1 " + (taken ? "200 OK" : "404 Not Found") + "\r\nContent-Length: 0\r\n\r\n";
    }

    @Implementation
    protected DataSource startTest(String configXml) throws Exception {
        config = new ConfigDocument(new ByteArrayInputStream(configXml.getBytes(StandardCharsets.UTF_8)));
        modules = 0;
        for (Object key : config.getList("test.modules")) {
            modules += "true".equals(config.findValue("test.modules." + key + ".enabled")) ? 1 : 0;
        }
        String feed = System.getProperty("zaldelia.engine.feed");
        connected = feed != null;
        long handle = Recording.register(new Recording());
        if (connected) {
            try (Reader in = new FileReader(feed)) {
                handle = Recording.open(in);
            }
        }
        live = (Recording) Recording.get(handle);
        return new DataSource(handle);
    }

    @Implementation
    protected void stopTest() {
        modules = 0;
        connected = false;
        task = false;
    }

    @Implementation
    protected void startTask(String name) {
        task = modules > 0;
    }

    @Implementation
    protected void stopTask() {
        task = false;
    }

    @Implementation
    protected String getString(String key) {
        switch (key) {
            case "runningTask":
                return task ? "1" : "0";
            case "runningModule":
                return Integer.toString(modules);
            case "normalModule":
                return Integer.toString(connected ? modules : 0);
            default:
                return config == null ? null : config.findValue(key);
        }
    }

    @Implementation
    protected DataSource openFile(ParcelFileDescriptor fd, String uri) {
        try (Reader in = new InputStreamReader(new ParcelFileDescriptor.AutoCloseInputStream(fd), StandardCharsets.UTF_8)) {
            return new DataSource(Recording.open(in));
        } catch (IOException | RuntimeException notARecording) {
            return null;
        }
    }

    /** No chipset of the known vendors is found on this host. */
    @Implementation
    protected String autoDetect(String configJson, String targetsJson) {
        return "{}";
    }

    /** Writes the last test's recording to the path in the log store. */
    @Implementation
    protected void archive(String path) throws IOException {
        try (Writer out = output(path)) {
            live.write(out);
        }
    }

    @Implementation
    protected static void setLogFileHandler(Object handler) {
        logFileHandler = (DocumentFileAccess) handler;
    }

    @Resetter
    public static void reset() {
        logFileHandler = null;
    }

    /** Report frames 0x32 (the indoor test) are recorded into the live test: Common::Indoor fields of module 0. */
    @Implementation
    protected void writeFrame(byte[] data, int start, int length) throws JSONException {
        frames.add(Arrays.copyOfRange(data, start, start + length));
        if (live == null || length < 20 || ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt(start + 16) != 0x32) {
            return;
        }
        JSONObject fields = new JSONObject(new String(data, start + 20, length - 20, StandardCharsets.UTF_8));
        long key = live.series.values().stream().filter(s -> !s.isEmpty()).mapToLong(TreeMap::lastKey).max().orElse(0) + 1;
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            live.series.computeIfAbsent("Common::Indoor::" + name + "#0", k -> new TreeMap<>()).put(key, fields.get(name));
        }
    }

    /** A file of the log store through the app's handler, or a plain file without one. */
    static Writer output(String path) throws IOException {
        if (logFileHandler == null) {
            return new FileWriter(path);
        }
        return new OutputStreamWriter(new FileOutputStream(logFileHandler.openFileDescriptor(path, "w").getFileDescriptor()),
                StandardCharsets.UTF_8);
    }
}
