/*
 * Android application object that bridges to a native library through JNI, where most operations
 * are native methods. On startup it derives a persistent install id, builds a properties text,
 * loads the native library, constructs the native side and then loads the saved configuration.xml
 * unless a one-shot preference asks for it to be discarded. A nonzero _nativePtr marks the native
 * instance as live: finalize, exitProcess, isNativeReady and the end of onCreate test it before
 * calling into native code. The logging helpers take the caller's class and line from the stack
 * and forward them to the native log method. The static instance field holds the most recently
 * created object.
 */
package com.zaldelia.Arch;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.UUID;
import java.util.zip.Adler32;

import org.json.JSONObject;

import services.ServiceController;
import utils.StreamUtils;

/**
 * An instance of this class is mapped to "native" side application instance.
 */
public class Application extends android.app.Application {
    /**
     * Obtain the application instance.
     */
    public static Application instance;

    /**
     * Native library pointer, which is used in JNI side to invoke native implementation for all the
     * functions defined in this class.
     */
    @Keep private long _nativePtr = 0;

    @Override
    public final void finalize() throws Throwable {
        // Releasing only when the pointer is nonzero keeps an instance whose native construction
        // never completed from calling destruct.
        if (_nativePtr != 0) destruct();

        super.finalize();
    }

    private native void construct(String propsText);

    private native void destruct();

    private native String initialize(String configText);

    private native void stopRemote();

    private native String renewConfiguration(String libraryName, String sessionToken, OutputStream output);

    public native String[] executeCommand(String command, String input);

    /**
     * Obtain the text of the specific configuration item.
     * @param path the path to the configuration item.
     * @return the configuration text of the specific configuration item.
     */
    public native String getString(String path);

    /**
     * Set the content of the given configuration item.
     * @param path the path to configuration item.
     * @param value the value to be set to the given configuration item.
     */
    public native void setString(String path, String value);

    /**
     * Return whether the value of given path equals to "true" (ignoring case).
     * @param path the configuration path.
     * @return true if the configuration item exists and its value equals to "true", ignoring case.
     */
    public final boolean getBoolean(String path) {
        // A missing item (null) yields false; otherwise parseBoolean is true only for "true" in
        // any case, so "TRUE" gives true and "yes" or "1" give false.
        String s = getString(path);
        if (s == null) return false;
        return Boolean.parseBoolean(s);
    }

    public native DataSource openFile(InputStream input, String path);

    public native String autoDetect(String input);

    public native void setLogFileHandler(Object handler);

    public native DataSource startTest(String format, String path);

    public native void stopTest();

    public native void startTask(String path);

    public native void stopTask();

    public native void log(int level, String message, String func, int line);

    /**
     * Hook for subclasses, empty here; buildProperties calls it after all defaults are set, so an
     * override can replace any key or supply application.dataDir before the fallback is applied.
     */
    public void customizeProperties(Properties properties) {
    }

    public UUID installId;

    /**
     * The file is a JSON wrapper whose "content" field holds the real JSON as a string and whose
     * "checksum" field holds the Adler32 of that string's bytes. The method returns null on a
     * checksum mismatch or when firstInstallTime differs from the installed package's, so a
     * reinstall yields a fresh id. A missing or malformed file throws instead, which onCreate
     * treats the same as null.
     */
    public final UUID loadInstallId() throws Exception {
        InputStream input = openFileInput("did_uuid.props");
        JSONObject props = new JSONObject(StreamUtils.readString(input));

        long checksum = props.getLong("checksum");
        String content = props.getString("content");

        Adler32 crc32 = new Adler32();
        crc32.reset();
        // getBytes uses the platform default charset, and saveInstallId hashes the same way, so
        // the two methods must keep matching encodings for the checksum to agree.
        crc32.update(content.getBytes());

        if (checksum != crc32.getValue()) return null;
        props = new JSONObject(content);
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        if (props.getLong("firstInstallTime") != pi.firstInstallTime) return null;

        return UUID.fromString(props.getString("INSTALL_ID"));
    }

    /**
     * Writes the format that loadInstallId reads. Only INSTALL_ID and firstInstallTime are read
     * back; creation, lastUpdateTime and versionCode are stored alongside them.
     */
    public final void saveInstallId(UUID uuid) throws Exception {
        JSONObject props = new JSONObject()
                .put("INSTALL_ID", uuid.toString())
                .put("creation", System.currentTimeMillis());
        PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
        props.put("firstInstallTime", pi.firstInstallTime)
                .put("lastUpdateTime", pi.lastUpdateTime)
                .put("versionCode", pi.versionCode);

        String content = props.toString();

        Adler32 crc32 = new Adler32();
        crc32.reset();
        crc32.update(content.getBytes());

        long checksum = crc32.getValue();

        props = new JSONObject()
                .put("content", content)
                .put("checksum", checksum);

        // MODE_PRIVATE replaces any earlier file; onCreate calls this on every start, so the file
        // is rewritten even when the id was loaded unchanged.
        OutputStream output = openFileOutput("did_uuid.props", MODE_PRIVATE);
        output.write(props.toString().getBytes());
        output.close();
    }

    public ServiceController controller = null;

    public Application() {
    }

    public Object logFileHandler = null;

    // Build the properties text used to initialize the native side, such as the location of data directories.
    public final String buildProperties() throws IOException {
        Properties properties = new Properties();

        // Properties does no variable substitution, so the ${application.dataDir} reference in the
        // c2 path is kept as literal text in the output.
        properties.load(new StringReader("logging.loggers.root.channel.class = SplitterChannel\n" +
                "logging.loggers.root.channel.channel1 = c1\n" +
                "logging.loggers.root.level = debug\n" +
                "logging.loggers.root.name = app\n" +
                "logging.channels.c1.class = AndroidLogCatChannel\n" +
                "logging.channels.c1.pattern = %t (%U,%u)\n" +
                "logging.channels.c2.class = FileChannel\n" +
                "logging.channels.c2.formatter.class = PatternFormatter\n" +
                "logging.channels.c2.formatter.pattern = %Y-%m-%d %H:%M:%S.%i %P-%I [%q/%s] %t (%U,%u)\n" +
                "logging.channels.c2.formatter.times = local\n" +
                "logging.channels.c2.flush = true\n" +
                "logging.channels.c2.rotation = 5 M\n" +
                "logging.channels.c2.purgeCount = 3\n" +
                "logging.channels.c2.archive = number\n" +
                "logging.channels.c2.compress = true\n" +
                "logging.channels.c2.path = ${application.dataDir}/debug/trace.log\n"));

        // Set the application name as the logger.
        properties.setProperty("application.logger", "app");

        // The directory for storing application temporary data.
        properties.setProperty("application.tempDir", getCacheDir().toString());

        // The home directory.
        properties.setProperty("application.homeDir", getFilesDir().toString());

        // The configuration directory.
        properties.setProperty("application.configDir", getFilesDir().toString());

        // The env variable "application.install" uniquely identify this application instance.
        properties.setProperty("application.install", installId.toString());

        // The bridge socket address and its log file.
        properties.setProperty("application.bridgeAddress", new File(getFilesDir(), "bridge.socket").toString());
        properties.setProperty("application.bridgeLogger", new File(getFilesDir(), "bridge.log").toString());

        // The supported ABI list.
        properties.setProperty("application.abi", TextUtils.join(",", Build.SUPPORTED_ABIS));

        // The dataDir default applies only when customizeProperties left the key unset, so a
        // subclass value always wins.
        customizeProperties(properties);
        if (properties.getProperty("application.dataDir") == null) {
            properties.setProperty("application.dataDir", getFilesDir().toString());
        }

        StringWriter writer = new StringWriter();
        // store escapes special characters and writes comment lines first; the resulting text is
        // what construct receives.
        properties.store(writer, "Auto Generated");
        return writer.toString();
    }

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any native setup, so the instance is reachable even if native initialisation
        // later fails.
        instance = this;

        // Any exception while loading leaves installId null, and the finally block then guarantees
        // a random id. buildProperties needs a non-null installId. If saving fails, the failure is
        // ignored and the id lasts only for this process.
        try {
            try {
                installId = loadInstallId();
                if (installId == null) {
                    installId = UUID.randomUUID();
                }
            } catch (Exception e) {
                installId = null;
            }
        } finally {
            if (installId == null) installId = UUID.randomUUID();
            try {
                saveInstallId(installId);
            } catch (Exception e) {
            }
        }

        // Throwable also catches errors such as UnsatisfiedLinkError from loadLibrary; if
        // construction got far enough to set the pointer, destruct releases it, and controller
        // stays null.
        try {
            String propsText = buildProperties();

            // The library must be loaded before construct, the first native call, and the
            // properties are built first because construct takes them.
            System.loadLibrary("zaldelia_arch_jni");

            // Initialize the native utils.
            construct(propsText);

            // getProcessName exists only from API 28; older versions log the pid instead. Uptime
            // is in whole seconds, so 125400 ms logs as 125.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                logInfo("Application start:  " + android.app.Application.getProcessName() + ", uptime : " + SystemClock.uptimeMillis() / 1000);
            } else {
                logInfo("Application start, pid : " + Process.myPid() + ", uptime : " + SystemClock.uptimeMillis() / 1000);
            }

            controller = new ServiceController(this);
        } catch (Throwable e) {
            e.printStackTrace();

            if (_nativePtr != 0) destruct();
        }

        // Without a live native instance, configuration handling is skipped and configuration
        // stays null.
        if(_nativePtr == 0) return;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Remove the configuration file, if the "renew_configuration_file" preference is true.
        boolean renew = prefs.getBoolean("renew_configuration_file", false);

        // The renew preference is one-shot: it is removed, the file is not read, and the deletion
        // below runs.
        if (renew) {
            prefs.edit().remove("renew_configuration_file").apply();
        } else try {
            // The text returned by initialize becomes configuration. A missing file only leaves it
            // null, while any other failure in reading or initialising marks the file for
            // deletion.
            configuration = initialize(StreamUtils.readString(openFileInput("configuration.xml")));
        } catch (FileNotFoundException e) {
            // Do nothing.
        } catch (Exception e) {
            logWarningWithTrace("Delete the configuration", e);
            renew = true;
        }

        if (renew) {
            configuration = null;
            try {
                getFileStreamPath("configuration.xml").delete();
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }

    /**
     * Holds the text returned by initialize or renewConfiguration; null when no configuration was
     * loaded or it was discarded.
     */
    public String configuration;

    // Stop the remote side and release the native instance, then exit the process.
    public final void exitProcess() {
        // stopRemote runs only with a live native instance, the pointer is tested again before
        // destruct, and the process exits with status 0 in every case.
        if (_nativePtr != 0) {
            logInfo("graceful exit call");
            stopRemote();
        }

        if (_nativePtr != 0) {
            destruct();
        }
        System.exit(0);
    }

    public final boolean isNativeReady() {
        return _nativePtr != 0;
    }

    public native void writeFrame(byte buffer[], int type, int length);

    // Re-initialize and renew the configuration when the token's library version and process id match this process.
    public final void restoreConfiguration(String libraryName, String sessionToken) throws FileNotFoundException {
        // The token is comma-separated and needs at least three fields: library version, process
        // id and the token passed on. For example, "1.2,4321,abc" in process 4321 with library
        // version "1.2" re-initialises and renews with "abc". Fewer fields or any mismatch does
        // nothing, and a non-numeric pid throws NumberFormatException.
        String[]    tokens = sessionToken.split(",");
        if (tokens.length >= 3) {
            boolean     versionMatch = getString("application.libraryVersion").equals(tokens[0]);
            boolean     processMatch = Process.myPid() == Integer.parseInt(tokens[1]);

            if (versionMatch && processMatch) {
                initialize(libraryName);
                // openFileOutput truncates configuration.xml before renewConfiguration receives
                // the stream, and the returned string replaces configuration.
                this.configuration = renewConfiguration(libraryName, tokens[2], openFileOutput("configuration.xml", MODE_PRIVATE));
            }
        }
    }

    public final void logError(String pattern) {
        // Element 0 is this helper and element 1 its direct caller, so the caller's class name
        // (not its method) and its line are logged. The levels passed are 3 for errors, 4 for
        // warnings and 6 for info.
        StackTraceElement elements[] = new Exception().getStackTrace();
        String s = elements[1].getClassName();
        int line = elements[1].getLineNumber();
        log(3, pattern, s, line);
    }

    public final void logWarning(String pattern) {
        StackTraceElement elements[] = new Exception().getStackTrace();
        String s = elements[1].getClassName();
        int line = elements[1].getLineNumber();
        log(4, pattern, s, line);
    }

    public final void logInfo(String pattern) {
        StackTraceElement elements[] = new Exception().getStackTrace();
        String s = elements[1].getClassName();
        int line = elements[1].getLineNumber();
        log(6, pattern, s, line);
    }

    public final void logErrorWithTrace(String pattern, Exception e) {
        StackTraceElement elements[] = new Exception().getStackTrace();

        String method = elements[1].getClassName();
        int line = elements[1].getLineNumber();

        StringWriter writer = new StringWriter();
        // The full stack trace text is appended to the message after " : ".
        e.printStackTrace(new PrintWriter(writer));

        log(3, pattern + " : " + writer.toString(), method, line);
    }

    public final void logWarningWithTrace(String pattern, Exception e) {
        StackTraceElement elements[] = new Exception().getStackTrace();

        String method = elements[1].getClassName();
        int line = elements[1].getLineNumber();

        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));

        log(4, pattern + " : " + writer.toString(), method, line);
    }

    /**
     * The value is normalised before parsing. A 26-character "yyyy-MM-ddTHH:mm:ss.SSSSSS" is cut
     * to 23 characters plus Z, and 23- or 19-character values just get Z. Other lengths pass
     * through unchanged. Both formats parse in GMT; a missing item returns null, and if the
     * seconds-only fallback also fails its ParseException propagates.
     */
    public final Date getDate(String path) throws ParseException {
        String s = getString(path);
        if (s == null) return null;

        if (s.length() >= 26) {
            s = s.substring(0, 23) + "Z";
        } else if (s.length() == 23 || s.length() == 19) {
            s = s + "Z";
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

            format.setTimeZone(new SimpleTimeZone(0, "GMT"));
            return format.parse(s);
        } catch (ParseException e) {
            // Fall back to the format without milliseconds.
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return format.parse(s);
    }
}
