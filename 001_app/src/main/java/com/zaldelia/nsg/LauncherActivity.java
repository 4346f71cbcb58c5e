/*
 * Runs app startup from a cold launch until the advanced or normal activity is opened.
 * loadApplication and initApplication take a StepCallback and call next() when they are done: the
 * first loads the native library and creates the shared Application, and the second prepares
 * storage, logging, display defaults, TLS trust and cookies. The static initAndStart and
 * startLocalService take the activity as a parameter so callback objects can drive it; they obtain
 * a Shell, create the local TestService and load configuration on asyncHelper. The server reply
 * reaches onConfigurationRenewed, which updates the stored configuration and then shows an upgrade
 * or error dialog or calls checkPrerequisites to choose a mode from the device capability JSON.
 * Shared state is Application's string settings (including application.currentMode), the default
 * SharedPreferences and the TestService singleton; once a mode is recorded, onCreate jumps
 * straight to it.
 */
package com.zaldelia.nsg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;

import app.base.ActivityHost;
import app.callback.ConfigLoadCallback;
import app.callback.DialogActionListener;
import app.callback.ExitClickListener;
import app.callback.IgnoreUpgradeListener;
import app.callback.LaunchOptions;
import app.callback.LocalTestService;
import app.callback.PrivacyCallback;
import app.callback.UpgradeDialogListener;
import app.callback.UpgradeDownloadClickListener;
import app.cell.CellDatabaseManager;
import app.labels.DisplayDefaults;
import app.config.access.PropertyStore;
import app.shell.internal.ActivityTask;
import app.storage.AppLogger;
import app.task.PollTask;
import app.telephony3.TaskRunner;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.Loader;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.UiCallbackHandler;
import com.zaldelia.sys.internal.DiagnosticsReport;

import net.FileUtils;
import net.HttpClient;

import com.topjohnwu.superuser.Shell;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherActivity extends ActivityHost
{
    public static final int INITIAL_STATE = 0b00000000_00000000_00000000_00000000;

    /**
     * onCreate registers both launchers only when no Application exists yet; on every other path
     * they stay null.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = null;
    public ActivityResultLauncher<Uri> intentLauncher = null;

    public long lastTipTime = 0;

    /**
     * Its dispatcher supplies the executor passed to DiagnosticsReport and the main-thread handler
     * from which timeoutTask is removed.
     */
    public final TaskRunner asyncHelper = new TaskRunner();
    /**
     * Built with code 11 and this activity. onConfigurationRenewed removes it from the main
     * handler before anything else, so a pending run cannot follow an arrived reply.
     */
    public final PollTask timeoutTask = new PollTask(11, this);

    /**
     * Wraps the text in one foreground colour span that covers it from 0 to its full length. The
     * colour is ARGB, so 0xFFFF0000 is opaque red and 0xFF888888 is opaque grey.
     */
    public static SpannableString colorText(CharSequence text, @ColorInt int color)
    {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Creates the process-wide Application once and then continues the chain. If an Application
     * already exists, it only calls nextStep.next(). If creation fails, it shows a blocking dialog
     * and never calls next, so startup stops there.
     */
    public final void loadApplication(StepCallback nextStep)
    {
        if (Application.getInstance() == null)
        {
            Application application;
            // The Application.class lock keeps the library load, Loader setup and creation of
            // Application.current in one block for any other thread that takes the same lock.
            synchronized (Application.class)
            {
                // The catch takes Throwable rather than Exception so that an Error from
                // System.loadLibrary is also logged instead of ending the process.
                // Application.current is then left as it was.
                try
                {
                    System.loadLibrary("zaldelia_arch_jni");
                    Loader.initialize(null);
                    Application.current = new Application(this);
                    // Stores the path returned by FileUtils.linkNativeLibrary for the bridge under
                    // application.bridge, next to the library just loaded.
                    Application.current.setString("application.bridge", FileUtils.linkNativeLibrary(this, "bridge", "zaldelia_arch_jni"));
                }
                catch (Throwable e)
                {
                    Log.e("app", "create application error", e);
                }
                // Read inside the lock so the null check below sees the result of this attempt.
                application = Application.current;
            }

            // A null Application means some step above threw. The dialog can't be cancelled, and
            // its only button is an ExitClickListener with code 0.
            if (application == null)
            {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.setTitle(R.string.app_name);
                alert.setMessage(R.string.load_library_unexpected_error);
                alert.setPositiveButton(android.R.string.yes, new ExitClickListener(this, 0));
                alert.setCancelable(false);
                alert.create().show();
            }
            else
            {
                // Flavor and channel are fixed values set before the next step runs, so later
                // steps can read them.
                application.setString("application.flavor", "china");
                application.setString("application.channel", "china.vendor.example");
                nextStep.next();
            }
            return;
        }

        nextStep.next();
    }

    /**
     * Prepares the environment the rest of the app reads from Application and process-wide
     * singletons: data, sample, debug and log directories, the logging setup, display defaults
     * from preferences, extra TLS trust, the user agent and a persistent cookie store. It then
     * always calls nextStep.next(), because every failure in it is either caught or only logged.
     */
    public final void initApplication(StepCallback nextStep)
    {
        Application application = Application.getInstance();

        File dataDir = null;

        try
        {
            // The candidate data directory is the package name under the external storage root. It
            // is used only if it exists or can be created and a temp file can be created in it.
            File externalRoot = Environment.getExternalStorageDirectory();
            File externalFilesDir = new File(externalRoot, getPackageName());

            // createTempFile throws if the directory can't be written, so dataDir stays null and
            // the probe file is then deleted right away.
            if (externalFilesDir.exists() || externalFilesDir.mkdir())
            {
                // probe that the directory is writable
                File writeTest = File.createTempFile("nsg-test-write", "txt", externalFilesDir);
                writeTest.delete();
                dataDir = externalFilesDir;
            }
        }
        catch (Exception ignored)
        {

        }

        // If the probe failed, application.dataDir is left as it was, and every path below is
        // built from that value.
        if (dataDir != null)
        {
            application.setString("application.dataDir", dataDir.toString());
        }

        try
        {
            String dataDirStr = Application.getInstance().getString("application.dataDir");
            // Samples go under dataDir/samples. The asset is copied over the existing file on each
            // run, so the stored copy always matches the packaged one.
            File audioDir = new File(dataDirStr, "samples");
            if (audioDir.exists() || audioDir.mkdir())
            {
                Application.getInstance().setString("application.audioDir", audioDir.toString());

                final String testSignal = "standard_8s_48khz.wav";

                {
                    InputStream in = getAssets().open(testSignal);
                    File file = new File(audioDir, testSignal);
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read = 0;

                    // read returns -1 only at end of stream. A read of 0 bytes writes nothing and
                    // loops again.
                    while ((read = in.read(buffer)) >= 0)
                    {
                        out.write(buffer, 0, read);
                    }

                    in.close();
                    out.close();
                }
            }
        }
        catch (Exception e)
        {
            // the sample audio file is optional
        }

        // make sure the debug and log directories exist
        String dataDirStr = application.getString("application.dataDir");
        // mkdirs also creates missing parents. A failure here is only logged and does not stop
        // startup.
        File debugDir = new File(dataDirStr, "debug");
        if (!debugDir.exists() && !debugDir.mkdirs())
        {
            Log.w("app", "init make directory debug fail");
        }
        File trcDir = new File(dataDirStr, "logs");
        if (!trcDir.exists() && !trcDir.mkdirs())
        {
            Log.w("app", "init make directory logs fail");
        }

        // Logging config in key = value lines: a splitter sends the root logger at debug level to
        // logcat (c1) and to a file (c2). The file rotates at 5 M, keeps 3 numbered compressed
        // archives, and its path refers to application.dataDir through a placeholder, so it
        // follows the directory chosen above.
        String loggingConfiguration = "loggers.root.channel.class = SplitterChannel\n" +
                "loggers.root.channel.channel1 = c1\n" +
                "loggers.root.channel.channel2 = c2\n" +
                "loggers.root.level = debug\n" +
                "loggers.root.name = app\n" +
                "channels.c1.class = AndroidLogCatChannel\n" +
                "channels.c1.pattern = %t (%U,%u)\n" +
                "channels.c2.class = FileChannel\n" +
                "channels.c2.formatter.class = PatternFormatter\n" +
                "channels.c2.formatter.pattern = %Y-%m-%d %H:%M:%S.%i %P-%I [%q/%s] %t (%U,%u)\n" +
                "channels.c2.formatter.times = local\n" +
                "channels.c2.flush = true\n" +
                "channels.c2.rotation = 5 M\n" +
                "channels.c2.purgeCount = 3\n" +
                "channels.c2.archive = number\n" +
                "channels.c2.compress = true\n" +
                "channels.c2.path = ${application.dataDir}/debug/trace.log\n";
        // The logging string is stored before start() is called.
        application.setString("logging", loggingConfiguration);
        application.start();

        // The cell database is set up after the Application has been started.
        CellDatabaseManager.initializeInstance(this);

        {
            {
                // Most display options are stored as strings in preferences and parsed with
                // Integer.valueOf, so a stored value that isn't a decimal integer makes that call
                // throw here. The keys come from string resources.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                String keyLTECellId = getString(R.string.pref_format_netid_key_lte_cellid);
                String keyLTETAC = getString(R.string.pref_format_netid_key_lte_tac);
                String keyLTEPCI = getString(R.string.pref_format_netid_key_lte_pci);
                String keyWCDMACellId = getString(R.string.pref_format_netid_key_wcdma_cellid);
                String keyWCDMALAC = getString(R.string.pref_format_netid_key_wcdma_lac);
                String keyGSMLAC = getString(R.string.pref_format_netid_key_gsm_lac);
                String keyGSMCellId = getString(R.string.pref_format_netid_key_gsm_cellid);
                String keyNRCellId = getString(R.string.pref_format_netid_key_nr_cellid);
                String keyCellText = getString(R.string.pref_cell_key_text);
                String keyCellZoom = getString(R.string.pref_key_cell_zoom);
                String keyIndoorMarkers = getString(R.string.pref_key_indoor_markers);
                String keyGnbLength = getString(R.string.pref_format_netid_key_gnb_length);

                // Each default is formatted as text and then parsed back. For example, when the
                // LTE cell id key is missing, "%d" with 3 gives "3", and kind6Format becomes 3.
                DisplayDefaults.DEFAULT.kind0Format = Integer.valueOf(preferences.getString(keyGSMCellId, String.format("%d", 0)));
                DisplayDefaults.DEFAULT.kind1Format = Integer.valueOf(preferences.getString(keyGSMLAC, String.format("%d", 0)));
                DisplayDefaults.DEFAULT.kind3Format = Integer.valueOf(preferences.getString(keyWCDMACellId, String.format("%d", 5)));
                DisplayDefaults.DEFAULT.kind2Format = Integer.valueOf(preferences.getString(keyWCDMALAC, String.format("%d", 0)));
                DisplayDefaults.DEFAULT.kind4Format = Integer.valueOf(preferences.getString(keyLTEPCI, String.format("%d", 7)));
                DisplayDefaults.DEFAULT.kind5Format = Integer.valueOf(preferences.getString(keyLTETAC, String.format("%d", 0)));
                DisplayDefaults.DEFAULT.kind6Format = Integer.valueOf(preferences.getString(keyLTECellId, String.format("%d", 3)));
                DisplayDefaults.DEFAULT.kind7Format = Integer.valueOf(preferences.getString(keyNRCellId, String.format("%d", 12)));
                DisplayDefaults.DEFAULT.value = Integer.valueOf(preferences.getString(keyCellText, String.format("%d", 0)));
                preferences.getInt(keyCellZoom, 10);
                // bsrMaxRows defaults to 24, and the indoor markers flag defaults to true.
                DisplayDefaults.DEFAULT.bsrMaxRows = Integer.valueOf(preferences.getString(keyGnbLength, String.format("%d", 24)));
                DisplayDefaults.DEFAULT.enabled = preferences.getBoolean(keyIndoorMarkers, true);
            }
            // The legend manager loads after DisplayDefaults has been filled from preferences.
            LegendManager.instance.load(this);
        }

        {
            // try-with-resources closes the certificate stream. If the asset is missing or the
            // trust call throws, the user agent below is skipped too and only an error is logged.
            try (InputStream trustStream = getAssets().open("additional-ssl.crt"))
            {
                synchronized (HttpClient.class)
                {
                    // The extra certificate is added while holding the HttpClient.class lock.
                    HttpClient.getInstance().trustCertificate(trustStream);
                }

                // Gives, for example, name/version (Android; arm64-v8a) NetKit/libVersion. The ABI
                // is the first entry of Build.SUPPORTED_ABIS.
                HttpClient.getInstance().userAgent = application.getString("app.name") + "/" + application.getString("app.version") + " (Android; " +
                        Build.SUPPORTED_ABIS[0] + ") NetKit/" + application.getString("app.libraryVersion");
            }
            catch (Exception e)
            {
                Log.e("launch", "additional ssl", e);
            }

            // The cookie store is built on the application context and installed as the JVM-wide
            // default CookieHandler, with a policy that accepts every cookie.
            PersistentCookieStore cookieStore = new PersistentCookieStore(getApplication());
            CookieHandler.setDefault(new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL));
        }

        nextStep.next();
    }

    /**
     * Handles the configuration request's reply. With a null response it falls back on any
     * configuration already present, or shows an error. With a 200 response it may delete, replace
     * and save configuration.xml and reads an optional upgrade object. It then shows an upgrade
     * dialog, shows an error or calls checkPrerequisites, and finally records whether this reply
     * offered an upgrade.
     */
    public static void onConfigurationRenewed(LauncherActivity activity, HttpClient.HttpResponse response, Exception exception)
    {
        activity.asyncHelper.dispatcher.mainHandler.removeCallbacks(activity.timeoutTask);

        JSONObject upgrade = null;
        int statusCode = 0;
        String errorContent = null;
        Exception parseException = null;

        // A null response means the request failed. Any stored configuration is enough to go on;
        // without one the error dialog gets the exception, which may be null.
        if (response == null)
        {
            if (exception != null)
            {
                AppLogger.log(Log.INFO, "configuration renew exception: " + exception);
            }
            else
            {
                AppLogger.log(Log.INFO, "configuration renew unknown error");
            }

            // No dialog or navigation is started once the activity is finishing.
            if (!activity.isFinishing())
            {
                if (Application.hasConfig())
                {
                    activity.checkPrerequisites();
                }
                else
                {
                    activity.showConfigError(null, exception);
                }
            }
            return;
        }

        statusCode = response.statusCode;
        String responseBody = response.body;

        // Only status 200 is parsed. Any other status leaves upgrade null, so it ends in
        // checkPrerequisites when a configuration exists and in showConfigError with that response
        // otherwise.
        if (response.statusCode == 200)
        {
            try
            {
                JSONObject responseObject = new JSONObject(responseBody);
                String configString = responseObject.optString("content");

                // clear deletes the saved configuration file before any new content is written, so
                // clear with empty content leaves no file.
                if (responseObject.optBoolean("clear", false))
                {
                    File configFile = new File(Application.getInstance().getString("application.configDir"), "configuration.xml");
                    configFile.delete();
                }

                if (!configString.isEmpty())
                {
                    // overwrite defaults to true. When the server sends false, new content is
                    // still taken if there is no configuration or no subscriber uid. The in-memory
                    // config and initPolqa come before the file write, so a failed write leaves
                    // memory updated but the file stale.
                    if (responseObject.optBoolean("overwrite", true) || !Application.hasConfig() || Application.getSubscriberUid() == null)
                    {
                        Application.getInstance().setString("config", configString);
                        TestService.getInstance().initPolqa();

                        FileOutputStream fileOutput = new FileOutputStream(new File(Application.getInstance().getString("application.configDir"), "configuration.xml"));
                        fileOutput.write(configString.getBytes(StandardCharsets.UTF_8));
                        fileOutput.close();
                    }
                }

                // A parse or write failure skips this line, so upgrade stays null and the
                // exception is kept for the error dialog.
                upgrade = responseObject.optJSONObject("upgrade");
            }
            catch (Exception e)
            {
                errorContent = e.toString();
                parseException = e;
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (!activity.isFinishing())
        {
            // With a configuration, the upgrade dialog needs the stored upgrade flag, which is
            // written at the end of the previous call. For example, the first reply with an
            // upgrade reads false and goes to checkPrerequisites, then stores true; the next reply
            // with an upgrade shows the dialog.
            if (Application.hasConfig())
            {
                Set<String> ignoreVersions = preferences.getStringSet("ignoreVersion", null);
                // A version listed in the ignoreVersion set suppresses the dialog. A missing set
                // counts as empty.
                if (preferences.getBoolean("upgrade", false) && upgrade != null &&
                        (ignoreVersions == null || !ignoreVersions.contains(upgrade.optString("version"))))
                {
                    activity.showUpgradeDialog(upgrade);
                }
                else
                {
                    activity.checkPrerequisites();
                }
            }
            else
            {
                // Without a configuration, an offered upgrade is shown whatever the flag says;
                // otherwise the status, body and any parse error are logged before the error
                // dialog.
                if (upgrade != null)
                {
                    activity.showUpgradeDialog(upgrade);
                }
                else
                {
                    String statusInfo = "configuration renew error: " + statusCode + ' ' + responseBody + (errorContent != null ? errorContent : "");
                    AppLogger.log(Log.INFO, statusInfo);
                    activity.showConfigError(response, parseException);
                }
            }
        }

        // Written on every call, including when the activity is finishing. A reply that fails or
        // carries no upgrade resets the flag to false.
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("upgrade", upgrade != null);
        preferencesEditor.apply();
    }

    /**
     * finish() takes the launcher off the back stack. Recording currentMode lets a later onCreate
     * open this activity directly.
     */
    public final void openAdvancedMode()
    {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AdvancedActivity.class);
        startActivity(intent);
        finish();
        Application.getInstance().setString("application.currentMode", "advanced");
        AppLogger.trace("move to advanced");
    }

    /**
     * Same steps as openAdvancedMode, but it opens NormalActivity and records normal.
     */
    public final void openNormalMode()
    {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), NormalActivity.class);
        startActivity(intent);
        finish();
        Application.getInstance().setString("application.currentMode", "normal");
        AppLogger.trace("move to normal");
    }

    /**
     * Picks the working mode from SystemHelper's configuration JSON. The preference
     * running_mode=normal forces normal mode. Otherwise the first chipset entry under
     * prerequisite.result that passes its threshold opens advanced mode at once. If none passes, a
     * coloured status text is built, stored with SystemHelper and the mode is chosen from the last
     * capability value read.
     */
    public final void checkPrerequisites()
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String runMode = preferences.getString("running_mode", "default");
        if (runMode.equals("normal"))
        {
            openNormalMode();
            return;
        }

        // Root counts as available only when root.found is true. A missing root object means no
        // root.
        JSONObject data = SystemHelper.getConfigJson();
        boolean rootAvailable = false;
        {
            JSONObject root = data.optJSONObject("root");
            if (root != null && root.optBoolean("found", false))
            {
                rootAvailable = true;
            }
        }

        CharSequence status;
        {
            // Stays -1 unless a chipset entry is present; each entry checked overwrites it. Checks
            // run in this order, and the fourth one reads the same key under hisilicon.
            int capability = -1;
            JSONObject prerequisite = data.optJSONObject("prerequisite");
            JSONObject result = prerequisite == null ? null : prerequisite.optJSONObject("result");
            JSONObject qualcomm = result == null ? null : result.optJSONObject("qualcomm");
            JSONObject exynos = result == null ? null : result.optJSONObject("exynos");
            JSONObject hisilicon = result == null ? null : result.optJSONObject("hisilicon");
            JSONObject mediatek = result == null ? null : result.optJSONObject("mediatek");

            // any chipset with enough capability goes straight to the advanced mode
            if (qualcomm != null)
            {
                capability = qualcomm.optInt("capability", -1);
                // Thresholds differ per entry: this one needs 0x500 (1280). The next needs 0x1CC
                // (460) or extra=true, the third any value of 0 or more, and the fourth decimal
                // 500.
                if (capability >= 0x500)
                {
                    openAdvancedMode();
                    return;
                }
            }
            if (exynos != null)
            {
                capability = exynos.optInt("capability", -1);
                if (capability >= 0x1CC || exynos.optBoolean("extra", false))
                {
                    openAdvancedMode();
                    return;
                }
            }
            if (mediatek != null)
            {
                capability = mediatek.optInt("capability", -1);
                if (capability >= 0)
                {
                    openAdvancedMode();
                    return;
                }
            }
            if (hisilicon != null)
            {
                capability = hisilicon.optInt("capability", -1);
                if (capability >= 500)
                {
                    openAdvancedMode();
                    return;
                }
            }

            // The service field is read under the TestService instance lock. A null service field
            // gives a null count, which picks the message with no number.
            TestService service = TestService.getInstance();
            Integer calneTraCount;
            synchronized (service)
            {
                PropertyStore calneTra = service.calneTraService;
                calneTraCount = calneTra == null ? null : calneTra.size();
            }

            // This branch runs only when neither of the first two entries is present and
            // Build.HARDWARE, lowercased, contains the checked text. Its message is plain yellow
            // text, not the three-part template.
            if (qualcomm == null && exynos == null && Build.HARDWARE.toLowerCase().contains("kirin"))
            {
                if (calneTraCount == null)
                {
                    status = colorText(getString(R.string.prerequisite_hisi_kirin_lack), 0xFFFFFF00);
                }
                else
                {
                    status = colorText(getString(R.string.prerequisite_hisi_lack, calneTraCount), 0xFFFFFF00);
                }
            }
            else
            {
                // Defaults for the template's three parts: prompt green, content grey, detail
                // yellow. Each branch below swaps texts and colours.
                CharSequence prompt = getText(R.string.prerequisite_lack_ok);
                CharSequence detail = getText(R.string.prerequisite_lack_not_test);
                CharSequence content;
                int promptColor = 0xFF00FF00;
                int contentColor = 0xFF888888;
                int detailColor = 0xFFFFFF00;

                if (qualcomm != null)
                {
                    int qualcommCapability = qualcomm.optInt("capability", -1);

                    // The first entry scored below 0x100 (256). With root, the diag object tells
                    // apart a missing driver (major < 0), a device found or no diag info (path
                    // present or no diag), and no device.
                    if (qualcommCapability < 0x100)
                    {
                        if (rootAvailable)
                        {
                            JSONObject diag = data.optJSONObject("diag");
                            if (diag != null && diag.optInt("major", -1) < 0)
                            {
                                content = getText(R.string.prerequisite_lack_driver_not_found);
                                detailColor = 0xFF888888;
                                contentColor = 0xFFFF0000;
                            }
                            else if (diag == null || diag.has("path"))
                            {
                                // Detail becomes the reject text only when msm is false and the
                                // capability is exactly 0. For example, msm=false with capability
                                // 0 gives reject, and msm=true with capability 0 gives none.
                                if (!qualcomm.optBoolean("msm", false) && qualcommCapability == 0)
                                {
                                    detail = getText(R.string.prerequisite_lack_feature_reject);
                                }
                                else
                                {
                                    detail = getText(R.string.prerequisite_lack_feature_none);
                                }

                                content = prompt;
                                contentColor = 0xFF00FF00;
                                detailColor = 0xFFFF0000;
                            }
                            else
                            {
                                content = getText(R.string.prerequisite_lack_device_not_found);
                                detailColor = 0xFF888888;
                                contentColor = 0xFFFF0000;
                            }
                        }
                        else
                        {
                            // Without root, a non-empty root.search list gives the not-granted
                            // prompt and an empty or missing one gives not-found. The prompt turns
                            // red, and the not-tested detail moves into the content slot in grey.
                            JSONObject root = data.optJSONObject("root");
                            JSONArray search = root == null ? null : root.optJSONArray("search");
                            if (search != null && search.length() > 0)
                            {
                                prompt = getText(R.string.prerequisite_lack_root_not_grant);
                            }
                            else
                            {
                                prompt = getText(R.string.prerequisite_lack_root_not_found);
                            }
                            content = detail;
                            detailColor = 0xFF888888;
                            promptColor = 0xFFFF0000;
                        }
                    }
                    else
                    {
                        // 0x100 to 0x1FF gives the nano detail and 0x200 to 0x4FF the micro
                        // detail. Higher values already left for advanced mode above.
                        if (qualcommCapability < 0x200)
                        {
                            detail = getText(R.string.prerequisite_lack_feature_nano);
                        }
                        else
                        {
                            detail = getText(R.string.prerequisite_lack_feature_micro);
                        }
                        content = prompt;
                        contentColor = 0xFF00FF00;
                    }
                }
                else if (exynos != null || mediatek != null)
                {
                    // Only the second or third entry is present, and it is below its threshold.
                    content = getText(R.string.prerequisite_lack_feature_none);
                    detailColor = 0xFF888888;
                    contentColor = 0xFFFF0000;
                }
                else if (!rootAvailable)
                {
                    // No chipset entry and no root: the prompt reports root as not granted or not
                    // found, as in the first entry's no-root case.
                    JSONObject root = data.optJSONObject("root");
                    JSONArray search = root == null ? null : root.optJSONArray("search");
                    if (search != null && search.length() > 0)
                    {
                        prompt = getText(R.string.prerequisite_lack_root_not_grant);
                    }
                    else
                    {
                        prompt = getText(R.string.prerequisite_lack_root_not_found);
                    }
                    content = detail;
                    detailColor = 0xFF888888;
                    promptColor = 0xFFFF0000;
                }
                else
                {
                    // Root is available but no chipset entry was found.
                    content = getText(R.string.prerequisite_lack_no_compatible_devices);
                    detailColor = 0xFF888888;
                    contentColor = 0xFFFF0000;
                }

                // expandTemplate puts the three coloured parts into the template's ^1, ^2 and ^3
                // slots.
                status = TextUtils.expandTemplate(getText(R.string.prerequisite_lack), colorText(prompt, promptColor), colorText(content, contentColor), colorText(detail, detailColor));
            }

            SystemHelper.setStatusText(status);

            // Uses the last capability read, not the largest. For example, a first entry at 0x180
            // with no other entries gives 384, so advanced mode opens; no entries leave -1 and
            // give normal mode.
            if (capability <= 0)
            {
                openNormalMode();
            }
            else
            {
                openAdvancedMode();
            }
        }
    }

    /**
     * Builds a blocking error dialog: a headline, a reason, the current GMT time in short
     * date-time format with a fixed version string, and then the exception text or a plain-text
     * response body. Its only button is an ExitClickListener with code 1.
     */
    public final void showConfigError(HttpClient.HttpResponse response, Exception exception)
    {
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.cannot_get_configuration_from_server));
        builder.append("\n\n");
        DateFormat gmtFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        {
            // A response gives its status code. SSLException is tested before IOException because
            // it is a subclass, so a TLS failure gets its own reason instead of the network one.
            // Anything else shows code -1.
            if (response != null)
            {
                builder.append(getResources().getString(R.string.cannot_get_configuration_from_server_reason_err, response.statusCode));
            }
            else if (exception instanceof SSLException)
            {
                builder.append(getResources().getString(R.string.cannot_get_configuration_from_server_reason_ssl));
            }
            else if (exception instanceof IOException)
            {
                builder.append(getResources().getString(R.string.cannot_get_configuration_from_server_reason_net));
            }
            else
            {
                builder.append(getResources().getString(R.string.cannot_get_configuration_from_server_reason_err, -1));
            }

            builder.append("\n\n");
            builder.append(getResources().getString(R.string.cannot_get_configuration_info, gmtFormat.format(Calendar.getInstance().getTime()), "4.8.8"));
        }

        // The exception text wins over the body. The body is shown only when the response content
        // type is exactly text/plain.
        if (exception != null)
        {
            builder.append("\n\n");
            builder.append(exception.toString());
        }
        else if (response != null && "text/plain".equals(response.contentType))
        {
            builder.append("\n\n");
            builder.append(response.body);
        }
        String msg = builder.toString();

        DialogInterface.OnClickListener quitListener = new ExitClickListener(this, 1);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.setTitle(R.string.app_name);
        alert.setMessage(msg);
        alert.setPositiveButton(android.R.string.ok, quitListener);
        alert.setCancelable(false);
        alert.create().show();
    }

    /**
     * Shows a dialog that can't be cancelled for the server's upgrade object. A forbidden version
     * gets only a positive button and a forbidden message. Otherwise it shows the version, any
     * whatisnew text, and close and ignore buttons that carry whether a configuration exists.
     */
    public final void showUpgradeDialog(JSONObject data)
    {
        boolean forbidden = data.optBoolean("forbidden");
        boolean hasConfig = Application.hasConfig();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);

        // A forbidden version with a reason gets a plain OK that hands the url to
        // DialogActionListener with code 2. Every other case uses the download listener, which
        // also receives the forbidden flag.
        if (data.has("reason") && forbidden)
        {
            final String targetUrl = data.optString("url");
            DialogInterface.OnClickListener downloadListener = new DialogActionListener(this, 2, targetUrl);
            builder.setPositiveButton(android.R.string.ok, downloadListener);
        }
        else
        {
            DialogInterface.OnClickListener downloadListener = new UpgradeDownloadClickListener(this, data, forbidden, hasConfig);
            builder.setPositiveButton(R.string.upgrade_download, downloadListener);
        }

        if (forbidden)
        {
            builder.setTitle(R.string.app_name);
            builder.setMessage(getResources().getString(R.string.forbidden_version, "4.8.8"));
        }
        else
        {
            // whatisnew is added on a new line only when it is non-empty. optString returns an
            // empty string for a missing key.
            String versionInfo = getString(R.string.upgrade_version_info, data.optString("version"));
            CharSequence message = versionInfo;
            String whatIsNew = data.optString("whatisnew");

            if (!whatIsNew.isEmpty())
            {
                StringBuilder builder1 = new StringBuilder();
                builder1.append(versionInfo);
                builder1.append('\n');
                builder1.append(whatIsNew);
                message = builder1.toString();
            }

            builder.setTitle(R.string.upgrade_find_new_version);
            builder.setMessage(message);

            builder.setNeutralButton(R.string.close, new UpgradeDialogListener(this, hasConfig, 0));
            builder.setNegativeButton(R.string.upgrade_ignore, new IgnoreUpgradeListener(this, hasConfig, data));
        }

        builder.show();
    }

    /**
     * Routes each launch. It stops if the Application is exiting. It jumps to the recorded mode if
     * one was chosen. On a cold start with no Application, it registers the result launchers and
     * asks for privacy consent before continuing through PrivacyCallback code 3. When an
     * Application exists but no mode is recorded, none of these branches runs.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The feature request comes before super.onCreate, because window features must be
        // requested before content is added. The value 1 is Window.FEATURE_NO_TITLE.
        getDelegate().requestWindowFeature(1);
        super.onCreate(savedInstanceState);

        Log.i("app", "start launcher activity");

        if (Application.isExiting())
        {
            return;
        }

        Application application = Application.getInstance();
        // Any recorded mode other than advanced opens normal mode.
        String currentMode = application == null ? null : application.getString("application.currentMode");
        if (currentMode != null)
        {
            if (currentMode.equals("advanced"))
            {
                openAdvancedMode();
            }
            else
            {
                openNormalMode();
            }
            return;
        }

        if (application == null)
        {
            // PrivacyCallback code 0 handles the multiple-permission result, and code 2 handles
            // the document-tree result.
            permissionLauncher = registerForResult(new PrivacyCallback(this, 0), new ActivityResultContracts.RequestMultiplePermissions());
            intentLauncher = registerForResult(new PrivacyCallback(this, 2), new ActivityResultContracts.OpenDocumentTree());
            PrivacyCallback next = new PrivacyCallback(this, 3);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Consent is stored under agree_privacy_alert. Until it is true, the chain waits for
            // the accept button, whose listener gets the preferences and the next step; reject
            // goes to an ExitClickListener with code 2.
            if (!preferences.getBoolean("agree_privacy_alert", false))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.privacy_query_message);
                builder.setPositiveButton(R.string.text_accept, new DialogActionListener(preferences, 4, next));
                builder.setNegativeButton(R.string.text_reject, new ExitClickListener(this, 2));

                AlertDialog alert = builder.create();
                alert.setCancelable(false);
                alert.show();

                // The message view exists only after show(), so links in the privacy text are made
                // clickable here.
                TextView message = (TextView) alert.findViewById(android.R.id.message);
                if (message != null)
                {
                    message.setMovementMethod(LinkMovementMethod.getInstance());
                }
                return;
            }

            next.next();
        }
    }

    @Override
    public final void onDestroy()
    {
        // Shows at most one toast a day when the subscription expiry is 0 to 6 whole days away.
        // Any exception is swallowed so super.onDestroy always runs.
        try
        {
            Date deadline = Application.getSubscriptionExpiry();
            if (deadline != null)
            {
                long until = deadline.getTime();
                long now = new Date().getTime();
                // One day is 86,400,000 ms, and the difference is rounded to the nearest day. For
                // example, 3.6 days left gives 4, while a past expiry gives a negative number and
                // no toast.
                int remainDays = (int) Math.round((until - now) / (double)(24 * 60 * 60 * 1000));
                if (remainDays >= 0 && remainDays < 7)
                {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                    // Long.MIN_VALUE as the default makes the first check pass: MIN_VALUE plus one
                    // day is still negative, so it is below now without overflow.
                    long lastTipTime = preferences.getLong("tip_premium_expired", Long.MIN_VALUE);
                    long age = 24 * 60 * 60 * 1000;

                    if (lastTipTime + age < now)
                    {
                        Context appContext = getApplicationContext();
                        Toast.makeText(appContext, getString(R.string.tip_premium_service_expire_n_days, remainDays), Toast.LENGTH_LONG).show();
                        preferences.edit().putLong("tip_premium_expired", now).apply();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        Log.i("app", "finish launcher activity");

        super.onDestroy();
    }

    /**
     * Shows the launcher layout and detects two optional vendor services. Under the
     * SystemHelper.class lock, it creates the DiagnosticsReport once and sets the default Shell
     * builder before any shell is requested. It then asks for a shell with a UiCallbackHandler
     * holding the launch options.
     */
    public static void initAndStart(LauncherActivity activity)
    {
        activity.setContentView(R.layout.launcher);

        boolean calneTraAvailable = false;

        try
        {
            // The service counts as available when at least one service resolves for this action
            // and package. Any exception from the query leaves it false.
            Intent calneTraIntent = new Intent();
            calneTraIntent.setAction("com.huawei.calnetra.aidl.service");
            calneTraIntent.setPackage("com.huawei.CalneTra");
            List<ResolveInfo> services = activity.getPackageManager().queryIntentServices(calneTraIntent, 0);

            if (!services.isEmpty())
            {
                calneTraAvailable = true;
            }
        }
        catch (Exception e)
        {
            // treated as no CalneTra service
        }

        boolean availableHiSilicon = SystemHelper.isHuaweiUeServiceAvailable(activity);
        ExecutorService executor = activity.asyncHelper.dispatcher.executor;
        LaunchOptions launchOptions = new LaunchOptions(activity, calneTraAvailable, availableHiSilicon);
        synchronized (SystemHelper.class)
        {
            if (SystemHelper.maintainer == null)
            {
                SystemHelper.maintainer = new DiagnosticsReport(activity, executor);
                // The Shell library uses the default builder only for shells created later, so it
                // is set before getShell below.
                Shell.setDefaultBuilder(Shell.Builder.create());
            }

            UiCallbackHandler shellCallback = new UiCallbackHandler(activity, 0, launchOptions);
            // reuse the cached shell if there is one, otherwise obtain it on the shell executor;
            // the callback runs on the main thread
            Shell.getShell(shellCallback::checkPermissions);
        }
    }

    /**
     * Creates the local TestService once and starts configuration loading. If an instance already
     * exists it returns at once, so a repeated call starts no second load.
     */
    public static void startLocalService(LauncherActivity activity)
    {
        if (TestService.getInstance() != null)
        {
            return;
        }

        // The toolbox is prepared under the same SystemHelper.class lock that guards the
        // DiagnosticsReport creation.
        synchronized (SystemHelper.class)
        {
            DiagnosticsReport.prepareToolbox(activity);
        }

        boolean callCalneTra = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The disable_service_calnetra preference, false by default, turns off the callCalneTra
        // flag passed to LocalTestService.
        if (preferences.getBoolean("disable_service_calnetra", false))
        {
            callCalneTra = false;
        }

        TestService.setInstance(new LocalTestService(activity.getApplication(), callCalneTra));
        Log.i("launch", "Local test service created");
        // ActivityTask code 1 runs on the async helper and its result goes to ConfigLoadCallback.
        activity.asyncHelper.execute(new ActivityTask(1, activity), new ConfigLoadCallback(activity));
    }

    /**
     * One step of the startup chain. Each step calls next() when it is done, or does not call it
     * when startup has to stop at a dialog.
     */
    public interface StepCallback
    {
        void next();
    }
}
