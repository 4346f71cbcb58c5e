package app.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import androidx.emoji2.text.EmojiCompatInitializer;

import app.callback.LocalTestService;
import app.checks.Checks;
import app.common.Strings;
import app.crash.CrashReportSetup;
import app.fileio.NubiaIdProvider;
import app.lazyinit.LazyValue;
import app.reportdata.ReportConfig;
import app.reportdialog.ReportHolder;
import app.scheduling.DefaultSenderScheduler;
import app.scheduling.SenderScheduler;
import app.sending.PackageInfo2;
import app.storage.AppLogger;
import app.telephony3.TaskRunner;
import app.testcase.ui.TaskRunnable;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.TestService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.collections.EmptyList;

import org.acra.ReportField;
import org.acra.config.CoreConfiguration;
import org.acra.data.StringFormat;
import org.acra.dialog.CrashReportDialog;
import org.acra.scheduler.SenderSchedulerFactory;
import org.acra.sender.LegacySenderService;
import org.json.JSONException;

/**
 * One runnable for several jobs. kind picks the branch, and ref, frag and extra are cast to the
 * types that branch expects, so mismatched arguments throw ClassCastException inside run().
 */
public final class ArchiveRunnable implements Runnable {
    public final int kind;
    public final Object frag;
    public final Object ref;
    public final Object extra;

    /**
     * The argument order is ref, frag, extra, kind, which differs from the field order.
     */
    public ArchiveRunnable(Object ref, Object frag, Object extra, int kind) {
        this.kind = kind;
        this.ref = ref;
        this.frag = frag;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                EmojiCompatInitializer.c_2 loader = (EmojiCompatInitializer.c_2) this.ref;
                androidx.emoji2.text.d_2.i callback = (androidx.emoji2.text.d_2.i) this.frag;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                // Any Throwable, including the exception below when no config is found, goes to
                // callback.a and then shuts the executor down. On success the executor keeps
                // running.
                try {
                    androidx.emoji2.text.d_2.c_2 emojiConfig = androidx.emoji2.text.a_2.a(loader.a);
                    if (emojiConfig != null) {
                        androidx.emoji2.text.g_2.b_2 metadataLoader = (androidx.emoji2.text.g_2.b_2) emojiConfig.a;
                        synchronized (metadataLoader.d) {
                            metadataLoader.f = threadPoolExecutor;
                        }
                        emojiConfig.a.a(new androidx.emoji2.text.e_2(callback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    callback.a(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 1:
                TestService testService = (TestService) this.ref;
                File file = (File) this.frag;
                File file2 = (File) this.extra;
                // frag is opened write-only and extra read-only, so data copies from extra into
                // frag. Try-with-resources closes both even when copy throws. Failures, including
                // a missing output file, since no create mode is given, are only logged.
                try (ParcelFileDescriptor output = ParcelFileDescriptor.open(file, 536870912);
                     ParcelFileDescriptor input = ParcelFileDescriptor.open(file2, 268435456)) {
                    testService.audioService.helper.copy(input, output);
                } catch (Exception e) {
                    AppLogger.error("audio open", e);
                }
                return;
            case 2:
                LocalTestService localTestService = (LocalTestService) this.ref;
                String path = (String) this.frag;
                String fileName = (String) this.extra;
                Context context = localTestService.context;
                // Toast duration 1 is LENGTH_LONG.
                Toast.makeText(context, context.getString(R.string.tips_save_log_complete, path, Strings.appendSuffix(fileName, ".log.gz")), 1).show();
                return;
            case 3:
                ReportHolder reportHolder = (ReportHolder) this.ref;
                String comment = (String) this.frag;
                String email = (String) this.extra;
                // If the comment cannot be added, the error is only logged and the report is still
                // approved and sent without it.
                try {
                    CrashReportSetup crashReportSetup = CrashReportSetup.INSTANCE;
                    ReportConfig value = (ReportConfig) ((LazyValue) reportHolder.reportSource).getValue();
                    value.put(ReportField.USER_COMMENT, comment);
                    value.put(ReportField.USER_EMAIL, email);
                    File targetFile = (File) reportHolder.reportFile;
                    Checks.checkNotNullParameter("file", targetFile);
                    String json;
                    try {
                        json = StringFormat.JSON.toFormattedString(value, EmptyList.a, "", "", false);
                    } catch (JSONException e) {
                        throw e;
                    } catch (Exception e) {
                        // Other exceptions are wrapped as JSONException so that the single catch
                        // below handles them.
                        throw new JSONException(e.getMessage());
                    }
                    NubiaIdProvider.writeReport(targetFile, json);
                } catch (IOException | JSONException error) {
                    CrashReportSetup.helper.logException(CrashReportSetup.TAG, "User comment not added: ", error);
                }
                CrashReportDialog crashReportDialog = (CrashReportDialog) reportHolder.dialog;
                CoreConfiguration config = (CoreConfiguration) reportHolder.config;
                Checks.checkNotNullParameter("config", config);
                SenderScheduler scheduler;
                // Only the first SenderSchedulerFactory is used. With none, DefaultSenderScheduler
                // is used.
                ArrayList factories = config.A.h(config, SenderSchedulerFactory.class);
                if (factories.isEmpty()) {
                    scheduler = new DefaultSenderScheduler(crashReportDialog, config);
                } else {
                    scheduler = ((SenderSchedulerFactory) factories.get(0)).create(crashReportDialog, config);
                    if (factories.size() > 1) {
                        CrashReportSetup.helper.logWarning(CrashReportSetup.TAG, "More than one SenderScheduler found. Will use only " + scheduler.getClass().getSimpleName());
                    }
                }
                File reportFile = (File) reportHolder.reportFile;
                if (reportFile != null) {
                    // The report moves into the "ACRA-approved" directory before scheduling. A
                    // failed rename only logs a warning, and scheduling still goes ahead.
                    File dir = crashReportDialog.getDir("ACRA-approved", 0);
                    Checks.checkNotNullExpressionValue("getDir(...)", dir);
                    String name = reportFile.getName();
                    File approvedFile = new File(dir, name);
                    if (!reportFile.renameTo(approvedFile)) {
                        CrashReportSetup.helper.logWarning(CrashReportSetup.TAG, "Could not rename approved report from " + reportFile + " to " + approvedFile);
                    }
                }
                scheduler.schedule();
                return;
            case 4:
                TaskRunner taskRunner = (TaskRunner) this.ref;
                Callable callable = (Callable) this.frag;
                TaskRunner.ResultCallback resultCallback = (TaskRunner.ResultCallback) this.extra;
                TaskRunner.Dispatcher dispatcher = taskRunner.dispatcher;
                try {
                    Object result = callable.call();
                    // 11 marks a result and 12 an exception. Both are posted through mainHandler
                    // rather than called on this thread.
                    dispatcher.mainHandler.post(new TaskRunnable(resultCallback, 11, result));
                    return;
                } catch (Exception e) {
                    dispatcher.mainHandler.post(new TaskRunnable(resultCallback, 12, e));
                    return;
                }
            // Any kind other than 0 to 4 lands here.
            default:
                LegacySenderService legacySenderService = (LegacySenderService) this.ref;
                CoreConfiguration coreConfiguration = (CoreConfiguration) this.frag;
                Intent intent = (Intent) this.extra;
                int i = LegacySenderService.a;
                PackageInfo2 sender = new PackageInfo2(legacySenderService, coreConfiguration);
                Bundle extras = intent.getExtras();
                // Missing extras are replaced by an empty Bundle, so send always gets one.
                if (extras == null) {
                    extras = new Bundle();
                }
                sender.send(false, extras);
                // The service stops itself once send returns.
                legacySenderService.stopSelf();
                return;
        }
    }
}
