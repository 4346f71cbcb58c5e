/*
 * Runs a local test on the device as a TestService. Five event sources are grouped in a
 * TelephonyEventSource, and during a test their events go to ModuleEventDispatcher, which writes
 * frames back into this service. startLocalTest and stopLocalTest move the session between states.
 * The state flags, the poll handle and the config cache are shared across threads, and most access
 * to them happens in synchronized methods. handleFile turns start and stop requests into
 * TestTaskRunnable jobs on the executor, and archiveFile copies a finished test's data into the
 * logs folder.
 */
package app.callback;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import app.storage.AppLogger;
import app.telephony3.BroadcastEventSource;
import app.telephony3.EventSource;
import app.telephony3.LocationEventSource;
import app.telephony3.NetworkEventSource;
import app.telephony3.PeriodicEventSource;
import app.telephony3.TelephonyEventSource;
import app.telephony3.TelephonyPlugin;
import com.zaldelia.nsg.ControlService;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.DocumentFileAccess;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import config.ConfigDocument;
import http.HttpResponse;
import app.platform.ArchiveRunnable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalTestService extends TestService {
    public final Context context;
    /**
     * Groups the five sources built in the constructor; it is assigned last there, after the log
     * handler is installed.
     */
    public final TelephonyEventSource moduleManager;
    public final boolean enabled;
    public DocumentFile logStore;
    /**
     * Handle of the 880 ms poll scheduled by startLocalTest; it is null whenever no poll is
     * scheduled.
     */
    public ScheduledFuture<?> periodicTask;
    public boolean workspaceReady;
    public boolean archiving;
    /**
     * Set only after applyPrerequisites returns, so stopLocalTest reverts the prerequisites only
     * if they were applied.
     */
    public boolean localTestStarted;
    public boolean running;
    /**
     * Keyed by the low four bits of Workspace.currentModule and cleared on every stop.
     */
    public final HashMap<Integer, ConfigDocument> configCache;
    public final ModuleEventDispatcher eventListener;
    /**
     * Posts UI work such as ArchiveRunnable, PollTask and the error toast to the main thread.
     */
    public final Handler mainHandler;

    public synchronized boolean isArchiving() {
        return archiving;
    }

    public synchronized boolean isWorkspaceReady() {
        return workspaceReady;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized boolean hasRunningTask() {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric value; "2" gives
        // true, and "0" or "-1" give false.
        int runningTask = Integer.parseInt(getString("runningTask"));
        return (runningTask > 0);
    }

    /**
     * Log-storage file access in which archive does nothing, remove and renameTo log the outcome
     * and never throw, and lastModified returns 0 on failure, so log housekeeping carries on past
     * a bad file.
     */
    public final class LoggingFileHandler
            extends DocumentFileAccess {
        public LoggingFileHandler(DocumentFile logStore, android.content.Context context) {
            super(logStore, context);
        }

        @Override
        public void archive(String fileName, boolean backup) {
            // do nothing
        }

        @Override
        public void remove(String filePath) {
            try {
                super.remove(filePath);
                AppLogger.log(7, "remove " + filePath);
            } catch (Exception e) {
                AppLogger.error("remove " + filePath, e);
            }
        }

        @Override
        public void renameTo(String srcFilePath, String dstFilePath) {
            try {
                super.renameTo(srcFilePath, dstFilePath);
                AppLogger.log(7, "rename " + srcFilePath + " to " + dstFilePath);
            } catch (Exception e) {
                AppLogger.error("rename " + srcFilePath + " to " + dstFilePath, e);
            }
        }

        @Override
        public long lastModified(String path) {
            try {
                return super.lastModified(path);
            } catch (Exception e) {
                AppLogger.error("lastModified " + path, e);
                return 0;
            }
        }
    }

    public ConfigDocument createConfig()
            throws ParserConfigurationException {
        // A missing mode falls back to normal, and any unknown mode gets the same bare root as
        // advanced.
        String mode = com.zaldelia.sys.Application.getInstance()
                .getString("application.currentMode");
        if (mode == null) {
            mode = "normal";
        }
        ConfigDocument config;
        switch (mode) {
            case "normal":
                config = new ConfigDocument();
                config.createRoot("config");
                config.putString("test.modules.module.type", "ModuleAndroid");
                config.putString("test.modules.module.enabled", "true");
                break;
            case "advanced":
                config = new ConfigDocument();
                config.createRoot("config");
                break;
            case "ssdp":
                try {
                    // The ssdp mode reuses config.xml from the app cache; if it cannot be read for
                    // any reason, a bare root is used instead.
                    ConfigDocument cd = new ConfigDocument(new File(context.getCacheDir(), "config.xml").toString());
                    config = cd;
                } catch (Exception e) {
                    config = new ConfigDocument();
                    config.createRoot("config");
                }
                break;
            default:
                config = new ConfigDocument();
                config.createRoot("config");
                break;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The host section is written after the switch, so it is added on top of whichever
        // document each mode chose, including a loaded ssdp file.
        config.putString("host.external", "");
        config.putBoolean("host.logger.dlf", prefs.getBoolean("recordDLFFormat", false));
        config.putString("host.product", Build.PRODUCT);
        config.putString("host.model", Build.MODEL);
        config.putString("host.device", Build.DEVICE);
        config.putString("host.id", Build.ID);
        config.putString("host.manufacturer", Build.MANUFACTURER);
        config.putString("host.board", Build.BOARD);
        config.putString("host.brand", Build.BRAND);
        config.putInt(Build.VERSION.SDK_INT, "host.sdk_int");
        config.putString("host.release", Build.VERSION.RELEASE);
        config.putString("host.fingerprint", Build.FINGERPRINT);
        config.putString("host.radio", Build.getRadioVersion());

        return config;
    }

    /**
     * Unhooks the given source from moduleManager in both directions: it stops the manager
     * listening to the source and detaches the source. Any failure is ignored.
     */
    public synchronized void addModule(EventSource module) {
        try {
            module.removeListener(moduleManager);
            moduleManager.detachSource(module);
        } catch (Exception ignored) {
        }
    }

    public synchronized void setWorkspaceReady(boolean value) {
        workspaceReady = value;
        // When the workspace becomes ready during a running test it is moved to its end; isRunning
        // re-enters the lock this method already holds.
        if (value && isRunning()) {
            Workspace ws = Workspace.instance;
            ws.seekToEnd();
        }
    }

    public synchronized void startLocalTest() {
        try {
            AppLogger.info("start local test...");

            // Prerequisites are applied first and the flag is set only afterwards, so a failure
            // here leaves stop nothing to revert.
            SystemHelper.applyPrerequisites();
            localTestStarted = true;

            // With positionAlwaysOn turned off (it defaults to on), the location source is
            // switched to on-demand.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("positionAlwaysOn", true)) {
                LocationEventSource location = (LocationEventSource) moduleManager.findLocationSource();
                location.onDemand = true;
            }

            // The dispatcher is attached before the test starts; stopLocalTest removes it again.
            moduleManager.addListener(eventListener);
            ByteArrayOutputStream configStream = new ByteArrayOutputStream();
            ConfigDocument config = createConfig();
            config.save(configStream);
            DataSource dataSource = startTest(configStream.toString());
            running = true;
            archiving = false;

            Workspace ws = Workspace.instance;
            ws.close();
            ws.open(dataSource);

            // Runs TestTaskRunnable code 1 at once and then 880 ms after each run ends; that
            // runnable throws once running is false, which ends the schedule.
            periodicTask = executor.scheduleWithFixedDelay(
                    new TestTaskRunnable(this, 1), 0, 880, TimeUnit.MILLISECONDS);

            moduleManager.acquire();

            sendCalneTraData();
            sendBuildInfo();

            Intent intent = new Intent(context, ControlService.class);
            context.startService(intent);

            AppLogger.info("start local test ok");
        } catch (Exception e) {
            // Failures are only logged, and flags set before the failing step keep their values.
            AppLogger.error("start local test failed", e);
        }
    }

    public synchronized void stopLocalTest() {
        if (!running)
            return;
        AppLogger.info("stop any test...");
        try {
            context.stopService(new Intent(context, ControlService.class));
            configCache.clear();
            moduleManager.release();
            moduleManager.removeListener(eventListener);
            stopTest();
            if (periodicTask != null) {
                // cancel(false) lets a poll that is already running finish instead of interrupting
                // it.
                periodicTask.cancel(false);
                periodicTask = null;
            }
            // running becomes false only after every earlier step succeeds, so an exception above
            // leaves it true and a later stop tries again.
            running = false;

            if (localTestStarted)
                SystemHelper.revertPrerequisites();
            localTestStarted = false;

            clearActiveNames();
            AppLogger.info("stop test ok");
        } catch (Exception e) {
            AppLogger.error("stop test failed", e);
        }
    }

    public synchronized void archiveFile(String dstFile, boolean exportJson) {
        DataSource source = Workspace.instance.dataSource;
        if (source == null)
            return;

        // Archiving is refused during a test, so the file is never copied while being written, and
        // while an opened file is played back (the archiving flag).
        if (running || archiving)
            return;

        try {
            AppLogger.info("archive file to " + dstFile);

            String sep = File.separator;
            // With a / separator, dstFile "a.db" gives /logs/a.db and /logs/test_a.db.
            String dbDstPath = sep + "logs" + sep + dstFile;
            String jsonDstPath = sep + "logs" + sep + "test_" + dstFile;
            archive(dbDstPath);
            if (exportJson) {
                AppLogger.info("archive file json");
                source.exportJSON(jsonDstPath);
            }
            String title = getStoragePath();
            // Success is reported on the main thread through ArchiveRunnable, with the storage
            // path as its title.
            mainHandler.post(new ArchiveRunnable(this, title, jsonDstPath, 2));
            AppLogger.info("archive file completed");
        } catch (Exception e) {
            AppLogger.warn("archive file failed", e);
            // Code 3 reaches the default branch of TestTaskRunnable, which shows the save-log
            // error toast.
            mainHandler.post(new TestTaskRunnable(this, 3));
        }
    }

    public synchronized DocumentFile getLogStore() {
        if (logStore == null) {
            // A persisted document tree comes first; otherwise the application.dataDir directory
            // is wrapped as a file-based DocumentFile.
            logStore = AppHelper.findPersistedDocumentFile(context);
            if (logStore == null) {
                logStore = DocumentFile.fromFile(new File(com.zaldelia.sys.Application.getInstance()
                        .getString("application.dataDir")));
            }
        }
        return logStore;
    }

    public synchronized String getStoragePath() {
        DocumentFile root = AppHelper.findPersistedDocumentFile(context);
        if (root != null) {
            String docId = DocumentsContract.getTreeDocumentId(root.getUri());
            // Keeps the text after the last colon, e.g. tree id primary:Logs/Test gives Logs/Test;
            // an id without a colon is returned whole.
            final int lastSeparator = docId.lastIndexOf(':');
            if (lastSeparator != -1) {
                return docId.substring(lastSeparator + 1);
            } else {
                return docId;
            }
        } else {
            String storagePath = com.zaldelia.sys.Application.getInstance().getString("application.dataDir");
            try {
                // A data dir under external storage is made relative, e.g. /storage/emulated/0/QT
                // with that mount point gives QT. If dataDir equals the mount point exactly,
                // substring throws, the exception is ignored and the full path is returned.
                String mountpoint = Environment.getExternalStorageDirectory().toString();
                if (storagePath.startsWith(mountpoint))
                    storagePath = storagePath.substring(mountpoint.length() + 1);
            } catch (Exception ignored) {
            }
            return storagePath;
        }
    }

    public synchronized ConfigDocument getCachedConfig() {
        ConfigDocument config = null;
        // Only the low four bits of currentModule form the key, e.g. 0x23 and 0x13 both map to 3.
        int trxId = Workspace.instance.currentModule & 0x0F;

        config = configCache.get(trxId);
        if (config == null) {
            try {
                // A non-200 status or any exception returns null without caching, so the next call
                // asks again.
                HttpResponse response = request("getinfo", null);
                if (response.statusCode != 200) {
                    return config;
                }
                String body = (String) response.body;
                // The response body must be a String, or the cast throws; it is parsed as UTF-8
                // into a ConfigDocument.
                ByteArrayInputStream stream = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                config = new ConfigDocument(stream);
            } catch (Exception e) {
                return config;
            }

            try {
                configCache.put(trxId, config);
            } catch (Exception ignored) {
            }
        }
        return config;
    }

    @Override
    public HttpResponse handleFile(File file)
            throws JSONException {
        HttpResponse r = null;
        final String fileName = file.getName();
        Executor executor = this.executor;

        // The empty name returns the config JSON with a telephony entry added; start, stop and
        // unknown names all return null.
        switch (fileName) {
            case "":
                r = new HttpResponse();
                r.body = new JSONObject(SystemHelper.getConfigJson().toString()).put("telephony", getTelephonyInfo());
                break;
            case "stop":
                if (running) {
                    // A command is queued only from the opposite state, and the test changes on
                    // the executor thread after this call has returned.
                    executor.execute(new TestTaskRunnable(this, 0));
                }
                break;
            case "start":
                if (!running) {
                    executor.execute(new TestTaskRunnable(this, 2));
                }
                break;
            default:
                r = null;
        }
        return r;
    }

    /**
     * A static synchronized method locks on the class, not the instance, so it does not serialize
     * with the instance methods. The instance must be a LocalTestService or the cast throws, and
     * the stop itself runs later on the executor.
     */
    public static synchronized void stopActive() {
        LocalTestService service = (LocalTestService) TestService.getInstance();
        if (service != null)
            service.executor.execute(new TestTaskRunnable(service, 0));
    }

    public LocalTestService(Application context, boolean triggerPause) {
        super(context, triggerPause);
        enabled = true;
        logStore = null;
        periodicTask = null;
        localTestStarted = false;
        configCache = new HashMap<>();
        eventListener = new ModuleEventDispatcher(this);
        mainHandler = new Handler(Looper.getMainLooper());
        // context must be set before getLogStore below, which reads it.
        this.context = context;

        DocumentFile logStore = getLogStore();
        LoggingFileHandler fileHandler = new LoggingFileHandler(logStore, context);
        AppLogger.info("Log file directory is " + logStore.getUri());
        try {
            // A missing /logs directory is skipped quietly; other failures are logged and
            // construction goes on.
            fileHandler.dumpLast5File(fileHandler.resolveDirectory(new File("/logs/")));
        } catch (FileNotFoundException ignored) {
        } catch (Exception e) {
            AppLogger.error("Initial list saved logs failed", e);
        }

        TestService.setLogFileHandler(fileHandler);

        ArrayList<EventSource> modules = new ArrayList<>();
        Collections.addAll(modules,
                new LocationEventSource(context, executor),
                new BroadcastEventSource(context),
                new TelephonyPlugin(context, executor),
                new PeriodicEventSource(context, executor),
                new NetworkEventSource(context)
        );
        moduleManager = new TelephonyEventSource(modules);
    }
}
