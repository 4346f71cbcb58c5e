/*
 * Drives the launcher's start-up as a chain of steps, where each instance's mode picks one step
 * and several steps hand a fresh instance with the next mode back to the activity. In next(), mode
 * 1 initialises with a mode-5 step, mode 3 decides whether to ask for storage access and then
 * continues as mode 6, and mode 6 or any unlisted mode loads the application with a mode-4 step.
 * Mode 4 initialises and starts, and mode 5 starts the local service. As an activity-result
 * callback, mode 0 receives a map and moves to initialisation, while other modes receive a Uri and
 * move to loading.
 */
package app.callback;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.testcase.ui2.ActionClickListener;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.LauncherActivity;

import java.util.Map;

/**
 * Start-up steps of the launcher; the mode selects which step runs.
 */
public final class PrivacyCallback
        implements ActivityResultCallback, LauncherActivity.StepCallback {
    private final LauncherActivity activity;
    private final int mode;

    public PrivacyCallback(LauncherActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        final LauncherActivity self = activity;

        switch (mode) {
            case 0 -> {
                // The map's contents are not read; reaching this callback is enough to continue to
                // initialisation with a mode-5 step.
                Map<?, ?> map = (Map<?, ?>) result;
                self.initApplication(new PrivacyCallback(self, 5));
            }
            default -> {
                Uri uri = (Uri) result;
                // A null Uri means nothing was picked, so no permission is kept, but loading still
                // goes on.
                if (uri != null) {
                    ContentResolver resolver = self.getContentResolver();
                    // A persistable grant keeps read and write access to the chosen Uri after the
                    // app restarts.
                    resolver.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                self.loadApplication(new PrivacyCallback(self, 4));
            }
        }
    }

    @Override
    public void next() {
        final LauncherActivity self = activity;

        switch (mode) {
            case 1 -> {
                self.initApplication(new PrivacyCallback(self, 5));
            }
            case 3 -> {
                PrivacyCallback cb = new PrivacyCallback(self, 6);
                // The prompt is skipped on Android 10 and older, when a persisted document file is
                // already found, or when suppress_storage_select is true; each skip goes straight
                // to the mode-6 step.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    cb.next();
                    return;
                }

                if (AppHelper.findPersistedDocumentFile(self) != null) {
                    cb.next();
                    return;
                }

                String storageKey = "suppress_storage_select";
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(self);
                if (prefs.getBoolean(storageKey, false)) {
                    cb.next();
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setTitle(R.string.app_name);
                builder.setMessage(R.string.permission_saf_check);
                builder.setPositiveButton(android.R.string.yes, new MultiActionClickListener(self, prefs, cb, 0));
                builder.setNegativeButton(android.R.string.no, new ActionClickListener(1, cb));
                AlertDialog dialog = builder.create();
                // Not cancelable, so the flow only moves on through one of the two buttons, each
                // of which receives the mode-6 step.
                dialog.setCancelable(false);

                View layout = View.inflate(self, R.layout.checkbox, null);
                CheckBox v = layout.findViewById(R.id.checkbox);
                v.setOnCheckedChangeListener(new ModeCheckListener(1, prefs));

                dialog.setView(layout);
                dialog.show();
            }
            case 4 -> {
                LauncherActivity.initAndStart(self);
            }
            case 5 -> {
                LauncherActivity.startLocalService(self);
            }
            default -> {
                self.loadApplication(new PrivacyCallback(self, 4));
            }
        }
    }
}
