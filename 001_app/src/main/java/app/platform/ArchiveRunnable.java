package app.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import app.callback.LocalTestService;
import app.storage.AppLogger;
import app.telephony3.TaskRunner;
import app.testcase.ui.TaskRunnable;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.TestService;

import java.io.File;
import java.util.concurrent.Callable;

import org.acra.config.CoreConfiguration;
import org.acra.sender.LegacySenderService;
import org.acra.sender.SendingConductor;

/**
 * One runnable for several jobs. kind picks the branch, and ref, frag and extra are cast to the
 * types that branch expects, so mismatched arguments throw ClassCastException inside run(). Kinds
 * 1, 2 and 4 are the app's own; the emoji2 loader (kind 0) and ACRA dialog send (kind 3) once
 * merged in here are those libraries' own.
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
            case 1:
                TestService testService = (TestService) this.ref;
                File file = (File) this.frag;
                File file2 = (File) this.extra;
                // frag is opened write-only and extra read-only, so data copies from extra into
                // frag. Try-with-resources closes both even when setStreams throws. Failures, including
                // a missing output file, since no create mode is given, are only logged.
                try (ParcelFileDescriptor output = ParcelFileDescriptor.open(file, 536870912);
                     ParcelFileDescriptor input = ParcelFileDescriptor.open(file2, 268435456)) {
                    testService.audioService.service.setStreams(input, output);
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
                Toast.makeText(context, context.getString(R.string.tips_save_log_complete, path, fileName + ".log.gz"), 1).show();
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
                SendingConductor sender = new SendingConductor(legacySenderService, coreConfiguration);
                Bundle extras = intent.getExtras();
                // Missing extras are replaced by an empty Bundle, so send always gets one.
                if (extras == null) {
                    extras = new Bundle();
                }
                sender.sendReports(false, extras);
                // The service stops itself once send returns.
                legacySenderService.stopSelf();
                return;
        }
    }
}
