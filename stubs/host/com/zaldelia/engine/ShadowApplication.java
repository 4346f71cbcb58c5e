package com.zaldelia.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import com.zaldelia.sys.Application;
import config.ConfigDocument;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import net.FileUtils;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native side of {@link Application} (libzaldelia_arch_jni): the engine's key store. It
 * supplies the directories, app.* from the package and assets/build.json, system.* as Poco's
 * SystemConfiguration does, and subscriber.* only from the configuration XML set under "config" (keys are
 * paths below its root element, e.g. subscriber.activate is config/subscriber/activate).
 */
@Implements(Application.class)
public class ShadowApplication {
    private final Map<String, String> store = new HashMap<>();
    private ConfigDocument config;

    @Implementation
    protected void construct(Context context, String name, String hostname, byte[] requiredSignature) throws Exception {
        store.put("application.tempDir", context.getCacheDir().toString());
        store.put("application.configDir", context.getFilesDir().toString());
        PackageInfo info = context.getPackageManager().getPackageInfo(name, 0);
        store.put("app.name", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        store.put("app.version", info.versionName);
        store.put("app.code", Long.toString(info.getLongVersionCode()));
        if (requiredSignature != null) {
            store.put("app.public", android.util.Base64.encodeToString(requiredSignature, android.util.Base64.NO_WRAP));
        }
        store.put("app.libraryVersion", new JSONObject(FileUtils.readStreamToString(context.getAssets().open("build.json")))
                .optString("libraryVersion", null));
    }

    @Implementation
    protected void destruct() {
        store.clear();
        config = null;
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void stop() {
    }

    @Implementation
    protected boolean has(String key) {
        return getString(key) != null;
    }

    @Implementation
    protected String getString(String key) {
        if (key.startsWith("subscriber.")) {
            return config == null ? null : config.findValue(key);
        }
        if (key.startsWith("system.")) {
            return system(key.substring(7));
        }
        return store.get(key);
    }

    @Implementation
    protected void setString(String key, String value) {
        store.put(key, value);
        if (key.equals("config")) {
            try {
                config = new ConfigDocument(new ByteArrayInputStream(value.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception notXml) {
                config = null;
            }
        }
    }

    /** Poco's levels: 3 error, 4 warning, 5 notice, 6 information, 7 debug, 8 trace. */
    @Implementation
    protected void log(int level, String message) {
        Log.println(level <= 3 ? Log.ERROR : level <= 5 ? Log.WARN : level == 6 ? Log.INFO : Log.DEBUG, "engine", message);
    }

    private static String system(String name) {
        switch (name) {
            case "osName":
                return System.getProperty("os.name");
            case "osVersion":
                return System.getProperty("os.version");
            case "osArchitecture":
                return System.getProperty("os.arch");
            case "pid":
                return Integer.toString(android.os.Process.myPid());
            case "dateTime":
            case "localDateTime":
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
                iso.setTimeZone(name.equals("dateTime") ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
                return iso.format(new Date());
            default:
                return null;
        }
    }
}
