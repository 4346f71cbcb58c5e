package com.zaldelia.engine;

import android.os.ParcelFileDescriptor;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.DocumentFileAccess;
import com.zaldelia.sys.TestService;
import config.ConfigDocument;
import http.HttpRequest;
import http.HttpResponse;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native side of {@link TestService} (libzaldelia_arch_jni), the test engine:
 * <ul>
 * <li>execute: a service command ({@code POST /modules/<n>/<name>}) goes to the {@link Modem} of the
 * phone's chipset (system property {@code zaldelia.engine.chipset}), which runs as module 1; without a
 * chipset every service command gets 200 with no body. Any other request gets 404.</li>
 * <li>autoDetect(configJson, targetsJson): each target (a chipset whose device the app found) answers
 * with what the app found of it; the phone's chipset has its capability, the others capability 0, and
 * "info" is the phone's identity.</li>
 * <li>startTest(configXml): a live test of the modules the configuration names, or of the chipset's module
 * ({@code Module<Chipset>}) when it names none, fed by the recording file that the system property
 * {@code zaldelia.engine.feed} names (see {@link Recording}); without a feed the modules stay
 * connecting (the chipset's module connects to its modem) and the source stays empty. stopTest ends it.</li>
 * <li>writeFrame: report frames 0x32 (the indoor test) are recorded into the live test.</li>
 * <li>openFile: the recording read from the descriptor, which it then closes, or null when it is not one
 * or holds no sample.</li>
 * <li>getString: runningTask, runningModule, normalModule, else the key in the started configuration.</li>
 * <li>archive and DataSource.exportJSON write through the log file handler the app sets.</li>
 * </ul>
 * The engine's own requests to the app (setDescriptor) never come: nothing in the stand-in calls back,
 * and a test hands requests to TestService.dispatch itself.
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
    /** The modem of the phone's chipset, or null when the phone has none; it outlives the app's starts. */
    static Modem modem;

    @Implementation
    protected void construct() throws Exception {
        String chipset = System.getProperty("zaldelia.engine.chipset");
        if (modem == null || !modem.chipset.equalsIgnoreCase(chipset)) {
            modem = Modem.of(chipset);
        }
    }

    @Implementation
    protected void destruct() {
        stopTest();
    }

    @Implementation
    protected void setDescriptor(int fd) {
    }

    @Implementation
    protected String execute(String command) throws Exception {
        HttpRequest request = new HttpRequest();
        request.parse(new BufferedReader(new StringReader(command)));
        boolean taken = request.method.equals("POST") && request.path.matches("/modules/" + (modem == null ? "\\d+" : "1") + "/\\w+");
        HttpResponse response = !taken ? new HttpResponse(404)
                : modem == null ? new HttpResponse() : modem.answer(request.path.substring(request.path.lastIndexOf('/') + 1), request.body);
        StringWriter out = new StringWriter();
        response.write(out);
        return out.toString();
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
        if (modules == 0 && modem != null) {
            // The engine finds the device itself: the module of the phone's chipset, on its modem.
            config.putString("test.modules.module.type", "Module" + modem.module);
            config.putString("test.modules.module.enabled", "true");
            modules = 1;
            connected = true;
        }
        long handle = Recording.register(new Recording());
        if (feed != null) {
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
            long handle = Recording.open(in);
            if (((Recording) Recording.get(handle)).series.isEmpty()) {
                // No samples (a file of only name=value lines, say): the engine refuses what is no log.
                Recording.release(handle);
                return null;
            }
            return new DataSource(handle);
        } catch (IOException | RuntimeException notARecording) {
            return null;
        }
    }

    /** The chipsets found: each target with what the app found of it, and the phone's own chipset. */
    @Implementation
    protected String autoDetect(String configJson, String targetsJson) throws JSONException {
        JSONObject found = new JSONObject(configJson);
        JSONArray targets = new JSONArray(targetsJson);
        JSONObject result = new JSONObject();
        for (int i = 0; i < targets.length(); i++) {
            result.put(targets.getString(i), found.getJSONObject(targets.getString(i)).put("capability", 0));
        }
        if (modem != null) {
            JSONObject chipset = found.optJSONObject(modem.chipset);
            result.put(modem.chipset, (chipset == null ? new JSONObject() : chipset).put("capability", modem.capability));
            result.put("info", modem.identity());
        }
        return result.toString();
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
        modem = null;
    }

    /**
     * Report frames 0x32 (the indoor test) are recorded into the live test: Common::Indoor fields of module 0
     * (numbers as decimals), at a new key stamped with the frame's time (Common::Timestamp of every module
     * that has one, else of module 0).
     */
    @Implementation
    protected void writeFrame(byte[] data, int start, int length) throws JSONException {
        frames.add(Arrays.copyOfRange(data, start, start + length));
        ByteBuffer frame = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN);
        if (live == null || length < 20 || frame.getInt(start + 16) != 0x32) {
            return;
        }
        JSONObject fields = new JSONObject(new String(data, start + 20, length - 20, StandardCharsets.UTF_8));
        long key = live.series.values().stream().filter(s -> !s.isEmpty()).mapToLong(TreeMap::lastKey).max().orElse(0) + 1;
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            Object value = fields.get(name);
            live.series.computeIfAbsent("Common::Indoor::" + name + "#0", k -> new TreeMap<>())
                    .put(key, value instanceof Number ? (Object) ((Number) value).doubleValue() : value);
        }
        Date time = new Date(frame.getLong(start + 2) / 1000);
        if (live.series.keySet().stream().noneMatch(s -> s.startsWith("Common::Timestamp#"))) {
            live.series.put("Common::Timestamp#0", new TreeMap<>());
        }
        live.series.keySet().stream().filter(s -> s.startsWith("Common::Timestamp#")).forEach(s -> live.series.get(s).put(key, time));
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
