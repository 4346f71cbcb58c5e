/*
 * Static helpers built around one shared DiagnosticsReport and a status text. They use a root
 * shell to copy kill logs and data directories into a holder, and check whether a service for a
 * fixed action and package resolves. They also read the report as JSON, apply or revert daemon
 * state from its prerequisite config, and shut the app down. The report and status accessors are
 * synchronized on the class.
 */
package com.zaldelia.sys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zaldelia.sys.internal.DiagnosticsReport;

import app.data.TaggedHolder;
import app.storage.AppLogger;
import com.topjohnwu.superuser.Shell;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class SystemHelper {
    /**
     * Must be set before getConfigJson, which dereferences it. The prerequisite methods do nothing
     * while it is null.
     */
    public static DiagnosticsReport maintainer;
    public static CharSequence statusText;

    /**
     * Needs root (Shell.isAppGrantedRoot() true). It writes kill lines from dmesg and logcat into a
     * temporary file named like killed-0312154501-3600, hands it to the holder, and always deletes
     * it afterwards.
     */
    public static void collectKillLog(TaggedHolder holder, String basePath) throws IOException {
        if (Boolean.TRUE.equals(Shell.isAppGrantedRoot())) {
            // Locale.US keeps the timestamp digits ASCII whatever the device locale is.
            String fileName = "killed-" + new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date()) + "-" + (SystemClock.uptimeMillis() / 1000);

            File file = new File(basePath, fileName);
            try {
                // The first command overwrites the file and the second appends to it, so dmesg
                // lines come before logcat lines. The redirect creates the file even when grep
                // matches nothing.
                Shell.cmd("dmesg | grep killed > " + file).exec();
                Shell.cmd("logcat -d | grep killed >> " + file).exec();
                // The file is written by the root shell, and this grants group and other read
                // access so the holder can open it.
                Shell.cmd("chmod -R go+rx " + file).exec();
                // The finally block deletes the file even when adding it fails, so the holder must
                // read it during addToZip.
                holder.addToZip(file);
            } finally {
                Shell.cmd("rm -rf " + file).exec();
            }
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static boolean isHuaweiUeServiceAvailable(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.huawei.ueservice.DATA_COLLECT");
            intent.setPackage("com.huawei.genex.phu.ueservice");
            // Returns true only if at least one service matches; any exception counts as
            // unavailable.
            return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized JSONObject getConfigJson() {
        return maintainer.getReport();
    }

    public static synchronized CharSequence getStatusText() {
        return statusText;
    }

    public static synchronized void setStatusText(CharSequence statusName) {
        statusText = statusName;
    }

    public static synchronized void applyPrerequisites() {
        if (maintainer != null) {
            // Each level is read with optJSONObject, so a missing or non-object prerequisite or
            // config skips the step without error.
            JSONObject prerequisite = maintainer.getReport().optJSONObject("prerequisite");
            if (prerequisite != null) {
                JSONObject details = prerequisite.optJSONObject("config");
                if (details != null) {
                    JSONObject daemons = DiagnosticsReport.extractDaemons(details);
                    if (daemons != null) {
                        DiagnosticsReport.applyDaemonState(daemons);
                    }
                }
            }
        }
    }

    public static synchronized void revertPrerequisites() {
        if (maintainer != null) {
            // Follows the same path as applyPrerequisites, so both act on the same daemons object
            // as long as the report is unchanged.
            JSONObject prerequisite = maintainer.getReport().optJSONObject("prerequisite");
            if (prerequisite != null) {
                JSONObject details = prerequisite.optJSONObject("config");
                if (details != null) {
                    JSONObject daemons = DiagnosticsReport.extractDaemons(details);
                    if (daemons != null) {
                        DiagnosticsReport.revertDaemonState(daemons);
                    }
                }
            }
        }
    }

    public static synchronized void uninitialize() {
        AppLogger.log("maintainer uninitialize");
        TestService.stop();
        Application.shutdown();
    }

    public static void copyDataDir(TaggedHolder holder, String targetDir, String destDir) throws IOException {
        if (Boolean.TRUE.equals(Shell.isAppGrantedRoot())) {
            // cp -R places the copy under the last path part. When targetDir is a single name,
            // this path is exactly the copy that gets zipped and then removed.
            File targetPath = new File(destDir, targetDir);

            // cp -R
            try {
                Shell.cmd("cp -R /data/" + targetDir + " " + destDir).exec();
                Shell.cmd("chmod -R go+rx " + targetPath).exec();
                holder.addToZip(targetPath);
            } finally {
                // Only the copy under destDir is removed; the source under /data stays.
                Shell.cmd("rm -rf " + targetPath).exec();
            }
        }
    }
}
