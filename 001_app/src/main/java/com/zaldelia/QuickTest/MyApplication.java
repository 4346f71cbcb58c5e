/*
 * Sets up the application process. attachBaseContext runs first. It attaches the base context and
 * runs the MultiDex install step unless that step is skipped. It then assembles the crash-report
 * configuration, building an HTTP sender configuration and a dialog configuration by reflection
 * and handing them over as a plugin list. customizeProperties fills the Properties object with the
 * data directory, a logging channel, keys from the build.json asset and a fixed flavor and
 * channel. onCreate reads display settings from the default SharedPreferences, picks a log file
 * handler that writes under the application.dataDir property, installs an SSL socket factory and a
 * process-wide cookie handler, and sets a night-mode value.
 */
package com.zaldelia.QuickTest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.zaldelia.Arch.Application;
import com.zaldelia.Arch.LogFileHandler;
import com.zaldelia.Arch.TestEngine;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import net.HttpClient;
import net.StreamUtils;

import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;
import org.json.JSONObject;

import util.DisplaySettings;

public final class MyApplication extends Application {
    public static final int DEFAULT_VALUE = 0;
    public CharSequence text = null;

    /**
     * Every Throwable from the body leaves through sneakyThrow unchanged, including checked ones
     * from the reflective constructor calls. This lets the override keep the platform's signature
     * with no throws clause, while a failure still propagates out of the lifecycle call.
     */
    @Override
    public final void attachBaseContext(Context base) {
        try {
            // Must come first, because getApplicationInfo and getString below need the attached
            // base context.
            super.attachBaseContext(base);

            // Install the secondary dex files unless the VM already handles them.
            Log.i("MultiDex", "Installing application");
            // break install leaves only this labeled block, so a missing ApplicationInfo skips
            // installation but the crash-report setup below still runs.
            install:
            {
                if (b1.a_2.b) {
                    Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
                } else {
                    try {
                        ApplicationInfo applicationInfo;
                        try {
                            applicationInfo = getApplicationInfo();
                        } catch (RuntimeException ex) {
                            Log.w("MultiDex",
                                    "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                                    ex);
                            applicationInfo = null;
                        }
                        if (applicationInfo == null) {
                            Log.i("MultiDex",
                                    "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                            break install;
                        }
                        // The platform's sourceDir is the base APK path and dataDir is the app's
                        // private data directory; both are wrapped as File objects.
                        b1.a_2.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                    } catch (Exception ex) {
                        Log.e("MultiDex", "MultiDex installation failure", ex);
                        // Any exception from the install step is logged with its stack trace, then
                        // rethrown as a RuntimeException that carries only the message text.
                        throw new RuntimeException("MultiDex installation failed (" + ex.getMessage() + ").");
                    }
                    Log.i("MultiDex", "install done");
                }
            }

            // Crash reports: JSON posted over HTTP, with a dialog shown to the user.
            k7.e_2 builder = new k7.e_2();
            // Each array element goes with one field both when a value is stored and when it is
            // read back. For example, httpProperties[8] is used with field k on store and on read,
            // so an index must match in both places.
            y6.e_2<Object>[] builderProperties = k7.e_2.D;
            builder.p.e(BuildConfig.class, builderProperties[14]);
            // Reports use ACRA's JSON string format.
            StringFormat format = StringFormat.JSON;
            builder.z.e(format, builderProperties[24]);

            // Slot 0 receives the HTTP sender configuration and slot 1 the dialog configuration,
            // and this order is kept in the list built from them.
            k7.a_2[] pluginConfigurations = new k7.a_2[2];

            k7.j_2 httpBuilder = new k7.j_2();
            // The endpoint is written straight into field c, which both the uri check and
            // constructor argument 1 read.
            httpBuilder.c = "https://m.vendor.example/cgi/acra/report";
            y6.e_2<Object>[] httpProperties = k7.j_2.q;
            httpBuilder.f.e(HttpSender.Method.POST, httpProperties[3]);
            // This asset path names the same bundled certificate that onCreate loads into its
            // socket factory.
            httpBuilder.k.e("asset://additional-ssl.crt", httpProperties[8]);
            if (httpBuilder.c == null) {
                throw new IllegalStateException("uri must be assigned.");
            }
            // getConstructor needs a public constructor with exactly these 17 parameter types in
            // this order. The argument array must follow the same order, and a mismatch fails only
            // at runtime, as NoSuchMethodException or IllegalArgumentException.
            Constructor<k7.i_2> httpConstructor = k7.i_2.class.getConstructor(
                    boolean.class, String.class, String.class, String.class, HttpSender.Method.class,
                    int.class, int.class, boolean.class, Class.class, String.class, Integer.class,
                    String.class, boolean.class, List.class, Map.class, int.class, t6.e_2.class);
            Object[] httpArgs = new Object[17];
            Boolean httpEnabled = (Boolean) httpBuilder.b.d(httpProperties[0]);
            // Primitive parameters cannot take null, so an unset Boolean becomes false and an
            // unset Integer becomes 0. For example, an unset connection timeout reaches the
            // constructor as 0.
            httpArgs[0] = httpEnabled != null ? httpEnabled.booleanValue() : false;
            httpArgs[1] = httpBuilder.c;
            httpArgs[2] = httpBuilder.d.d(httpProperties[1]);
            httpArgs[3] = httpBuilder.e.d(httpProperties[2]);
            httpArgs[4] = httpBuilder.f.d(httpProperties[3]);
            Integer connectionTimeout = (Integer) httpBuilder.g.d(httpProperties[4]);
            httpArgs[5] = connectionTimeout != null ? connectionTimeout.intValue() : 0;
            Integer socketTimeout = (Integer) httpBuilder.h.d(httpProperties[5]);
            httpArgs[6] = socketTimeout != null ? socketTimeout.intValue() : 0;
            Boolean dropOnTimeout = (Boolean) httpBuilder.i.d(httpProperties[6]);
            httpArgs[7] = dropOnTimeout != null ? dropOnTimeout.booleanValue() : false;
            httpArgs[8] = httpBuilder.j.d(httpProperties[7]);
            httpArgs[9] = httpBuilder.k.d(httpProperties[8]);
            httpArgs[10] = httpBuilder.l.d(httpProperties[9]);
            httpArgs[11] = httpBuilder.m.d(httpProperties[10]);
            Boolean compress = (Boolean) httpBuilder.n.d(httpProperties[11]);
            httpArgs[12] = compress != null ? compress.booleanValue() : false;
            httpArgs[13] = httpBuilder.o.d(httpProperties[12]);
            httpArgs[14] = httpBuilder.p.d(httpProperties[13]);
            httpArgs[15] = httpBuilder.a;
            httpArgs[16] = null;
            // newInstance wraps an exception from the constructor in InvocationTargetException,
            // which the outer catch rethrows as is.
            pluginConfigurations[0] = httpConstructor.newInstance(httpArgs);

            k7.h_2 dialogBuilder = new k7.h_2();
            y6.e_2<Object>[] dialogProperties = k7.h_2.l;
            // Dialog text and title come from string resources, which is another reason the base
            // context must already be attached.
            dialogBuilder.i.e(getString(R.string.crash_dialog_text), dialogProperties[7]);
            dialogBuilder.j.e(getString(R.string.app_name), dialogProperties[8]);
            if (dialogBuilder.c.d(dialogProperties[1]) == null && dialogBuilder.i.d(dialogProperties[7]) == null) {
                throw new IllegalStateException("One of reportDialogClass, text must be assigned.");
            }
            // Same rule as for the HTTP configuration: 12 parameter types, matched position by
            // position by the argument array.
            Constructor<k7.g_2> dialogConstructor = k7.g_2.class.getConstructor(
                    boolean.class, Class.class, String.class, String.class, String.class, String.class, int.class,
                    String.class, String.class, Integer.class, int.class, t6.e_2.class);
            Object[] dialogArgs = new Object[12];
            Boolean dialogEnabled = (Boolean) dialogBuilder.b.d(dialogProperties[0]);
            dialogArgs[0] = dialogEnabled != null ? dialogEnabled.booleanValue() : false;
            dialogArgs[1] = dialogBuilder.c.d(dialogProperties[1]);
            dialogArgs[2] = dialogBuilder.d.d(dialogProperties[2]);
            dialogArgs[3] = dialogBuilder.e.d(dialogProperties[3]);
            dialogArgs[4] = dialogBuilder.f.d(dialogProperties[4]);
            dialogArgs[5] = dialogBuilder.g.d(dialogProperties[5]);
            Integer dialogIcon = (Integer) dialogBuilder.h.d(dialogProperties[6]);
            // An unset icon is passed as 0 because the parameter is a primitive int.
            dialogArgs[6] = dialogIcon != null ? dialogIcon.intValue() : 0;
            dialogArgs[7] = dialogBuilder.i.d(dialogProperties[7]);
            dialogArgs[8] = dialogBuilder.j.d(dialogProperties[8]);
            dialogArgs[9] = dialogBuilder.k.d(dialogProperties[9]);
            dialogArgs[10] = dialogBuilder.a;
            dialogArgs[11] = null;
            pluginConfigurations[1] = dialogConstructor.newInstance(dialogArgs);

            // Both plugin configurations travel as one list and are stored on the main builder
            // before builder.a() is called.
            List pluginList = m6.b_2.A(pluginConfigurations);
            builder.C.e(pluginList, builderProperties[27]);

            // The configuration built by builder.a() is passed here together with this
            // application. The APP_FLAVOR pair then goes through g7.a_2.d_3, the same call
            // setString uses for application properties.
            g7.a_2.a(this, builder.a(), true);
            g7.a_2.d_3.a("APP_FLAVOR", "china");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void customizeProperties(Properties properties) {
        // The require_restart flag is reset on every call. apply makes the in-memory value false
        // at once, but writes it to disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("require_restart", false)
                .apply();
        // AppHolder is created lazily under its class lock, so concurrent callers share one
        // instance; getInstance on the next line relies on it being set.
        synchronized (AppHolder.class) {
            if (AppHolder.instance == null) {
                AppHolder.instance = new AppHolder(this);
            }
        }
        // Directory fallback: the AppHolder storage directory first, then the external files
        // directory (null when shared storage is unavailable), then the internal files directory.
        File dataDir = AppHolder.getInstance().storage.directory;
        File cacheDir;
        if (dataDir == null) dataDir = getExternalFilesDir(null);
        if (dataDir == null) dataDir = getFilesDir();

        File debugDir = new File(dataDir, "debug");
        // The debug directory is created when missing, and the extra logging channel is set
        // whenever the directory exists afterwards. Only a failed mkdirs leaves the property
        // unset.
        if (debugDir.exists() || debugDir.mkdirs()) {
            properties.setProperty("logging.loggers.root.channel.channel2", "c2");
        }
        cacheDir = new File(dataDir, "logs");
        // Failing to create the logs directory is only logged as a warning; startup continues.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            Log.w("arch", "init make directory logs fail");
        }
        // This is set before build.json is read, so a dataDir key in that file would replace
        // application.dataDir.
        properties.setProperty("application.dataDir", dataDir.toString());

        try {
            // Each top-level key becomes application.<key> holding the value's toString, and JSON
            // nulls are skipped. For {"version":3,"tag":null} only application.version=3 is set. A
            // missing asset or unparsable JSON sets none of these keys.
            JSONObject jsonObject = new JSONObject(StreamUtils.readText(getAssets().open("build.json")));
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if (!JSONObject.NULL.equals(value)) {
                    properties.setProperty("application." + key, value.toString());
                }
            }
        } catch (Exception ignored) {
            // eat
        }

        // These two are set last, so they override any same-named keys copied from build.json.
        properties.setProperty("application.flavor", "china");
        properties.setProperty("application.channel", "china.vendor.example");
    }

    @Override
    public final void setString(String key, String value) {
        // After the base class stores the value, the key is mirrored with an application. prefix
        // into the same g7.a_2.d_3 call used for APP_FLAVOR. An exception from that call is
        // ignored.
        super.setString(key, value);
        try {
            g7.a_2.d_3.a("application." + key, value);
        } catch (Exception ignored) { }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        var engine = TestEngine.instance;
        // The shared TestEngine receives this application before any settings or handlers are
        // prepared.
        engine.application = this;

        DisplaySettings settings = DisplaySettings.instance;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String lteCellIdKey = getString(R.string.pref_format_netid_key_lte_cellid);
        String lteTacKey = getString(R.string.pref_format_netid_key_lte_tac);
        String ltePciKey = getString(R.string.pref_format_netid_key_lte_pci);
        String wcdmaCellIdKey = getString(R.string.pref_format_netid_key_wcdma_cellid);
        String wcdmaLacKey = getString(R.string.pref_format_netid_key_wcdma_lac);
        String gsmLacKey = getString(R.string.pref_format_netid_key_gsm_lac);
        String gsmCellIdKey = getString(R.string.pref_format_netid_key_gsm_cellid);
        String nrCellIdKey = getString(R.string.pref_format_netid_key_nr_cellid);
        String cellTextKey = getString(R.string.pref_cell_key_text);
        String cellZoomKey = getString(R.string.pref_key_cell_zoom);
        String indoorMarkersKey = getString(R.string.pref_key_indoor_markers);
        String gnbLengthKey = getString(R.string.pref_format_netid_key_gnb_length);
        // These preferences hold numbers as strings, so each one is parsed with Integer.valueOf. A
        // stored value that is not a decimal integer throws NumberFormatException out of onCreate.
        // Unset keys fall back to the given defaults, for example 5 for the WCDMA cell id, 7 for
        // the LTE PCI and 24 for the gNB length.
        settings.gsmCellId = Integer.valueOf(preferences.getString(gsmCellIdKey, String.format("%d", 0)));
        settings.gsmLac = Integer.valueOf(preferences.getString(gsmLacKey, String.format("%d", 0)));
        settings.wcdmaCellId = Integer.valueOf(preferences.getString(wcdmaCellIdKey, String.format("%d", 5)));
        settings.wcdmaLac = Integer.valueOf(preferences.getString(wcdmaLacKey, String.format("%d", 0)));
        settings.ltePci = Integer.valueOf(preferences.getString(ltePciKey, String.format("%d", 7)));
        settings.lteTac = Integer.valueOf(preferences.getString(lteTacKey, String.format("%d", 0)));
        settings.lteCellId = Integer.valueOf(preferences.getString(lteCellIdKey, String.format("%d", 3)));
        settings.nrCellId = Integer.valueOf(preferences.getString(nrCellIdKey, String.format("%d", 12)));
        settings.cellText = Integer.valueOf(preferences.getString(cellTextKey, String.format("%d", 0)));
        preferences.getInt(cellZoomKey, 10);
        settings.gnbLength = Integer.valueOf(preferences.getString(gnbLengthKey, String.format("%d", 24)));
        settings.chinaMapSupport = preferences.getBoolean("ChinaMapSupport", false);
        settings.indoorMarkers = preferences.getBoolean(indoorMarkersKey, true);

        // A non-null storage.resolve() selects ContextLogFileHandler over the storage document.
        // Otherwise MyLogFileHandler works under the application.dataDir property that
        // customizeProperties sets. Either handler is both registered and kept in logHandler.
        if (AppHolder.getInstance().storage.resolve() != null) {
            ContextLogFileHandler handler = new ContextLogFileHandler(
                    AppHolder.getInstance().storage.document, getString("application.dataDir"), this);
            setLogFileHandler(handler);
            logHandler = handler;
        } else {
            MyLogFileHandler handler = new MyLogFileHandler(getString("application.dataDir"));
            setLogFileHandler(handler);
            logHandler = handler;
        }

        // Socket factory that trusts the certificate bundled in the assets.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream stream = getAssets().open("additional-ssl.crt");
            Certificate certificate;
            try {
                certificate = certificateFactory.generateCertificate(stream);
            } finally {
                // The finally block closes the asset stream even when certificate parsing fails.
                stream.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) creates an empty keystore, so the bundled certificate is its only
            // entry. Sockets from the resulting factory therefore accept only server chains ending
            // at that certificate, not at the system CAs. Any exception leaves
            // HttpClient.instance.socketFactory unchanged.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            HttpClient.instance.socketFactory = sslContext.getSocketFactory();
        } catch (Exception ignored) {
        }

        PersistentCookieStore cookieStore = new PersistentCookieStore(this);
        // This cookie handler is process-wide: java.net connections that consult the default
        // CookieHandler store and send cookies through PersistentCookieStore, and ACCEPT_ALL
        // accepts cookies from any domain.
        CookieHandler.setDefault(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL));

        // Set the default night mode to 2 and re-apply it to every live delegate.
        if (e.g_2.a != 2) {
            e.g_2.a = 2;
            // The list is walked while holding the lock on e.g_2.c. Entries whose referent has
            // been collected are skipped but not removed.
            synchronized (e.g_2.c) {
                Iterator<WeakReference<e.g_2>> iterator = e.g_2.b.iterator();
                while (iterator.hasNext()) {
                    e.g_2 delegate = iterator.next().get();
                    if (delegate != null) {
                        delegate.d();
                    }
                }
            }
        }
    }

    // Rethrows checked exceptions from the reflective configuration setup unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is,
        // checked or not. The declared RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

    public static final class ContextLogFileHandler extends LogFileHandler {
        public ContextLogFileHandler(s0.c_2 directory, String name, Context context) {
            super(directory, name, context);
        }

        @Override
        public final void archive(String fileName, boolean lastLine) {

            // Only a stripped path of two or more elements is archived, and just its last element
            // is handed to ArchiveTask along with the context stored by LogFileHandler.
            var path = strip(fileName);
            if (path.size() >= 2) {
                var ctx = context;
                var filePath = path.getLast();
                // Posting to the main looper makes ArchiveTask run later on the UI thread rather
                // than on the thread that called archive.
                new Handler(Looper.getMainLooper())
                        .post(new ArchiveTask(ctx, filePath, lastLine));
            }
        }
    }

    @Keep
    public static class MyLogFileHandler {
        /**
         * The root that strip compares each parent against; it is fixed at construction.
         */
        public final File directory;

        public MyLogFileHandler(String directory) {
            this.directory = new File(directory);
        }

        public void archive(String fileName, boolean lastLine) {

            var path = strip(fileName);
            // A file directly inside directory gives a single element and is not archived. For
            // directory/logs/a.log, strip returns [logs, a.log] and a.log is posted.
            if (path.size() >= 2) {
                // Unlike ContextLogFileHandler, this class holds no context, so it uses the global
                // Application.instance.
                var ctx = Application.instance;
                var filePath = path.getLast();
                new Handler(Looper.getMainLooper())
                        .post(new ArchiveTask(ctx, filePath, lastLine));
            }
        }

        /**
         * Walks from fileName up through its parents and pushes each name at the head, so the list
         * reads from directory downward. With directory /d and /d/logs/a.log it pushes a.log, then
         * logs, then meets /d and returns [logs, a.log]. A fileName equal to directory gives an
         * empty list. File.equals compares path strings, so a relative or differently spelled path
         * never matches.
         */
        public LinkedList<String> strip(String fileName) {
            var file = new File(fileName);
            var list = new LinkedList<String>();
            do {

                if (file.equals(directory))
                    return list;

                list.push(file.getName());
                file = file.getParentFile();
            } while (file != null);

            // Reached when the walk passes the filesystem root without meeting directory.
            throw new IllegalArgumentException(fileName);
        }
    }

}
