/*
 * Button handler for upgrade dialogs in which confirmed has opposite effects per kind. For kind 0,
 * true resumes the launcher's prerequisite checks and false exits. Other kinds take the launcher
 * from a DownloadCompleteReceiver and swap the two outcomes.
 */
package app.callback;

import android.content.DialogInterface;
import android.util.Log;

import com.zaldelia.nsg.LauncherActivity;

public final class UpgradeDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final boolean confirmed;

    public UpgradeDialogListener(Object target, boolean confirmed, int kind) {
        this.kind = kind;
        this.target = target;
        this.confirmed = confirmed;
    }

    @Override
    public final void onClick(DialogInterface dialog1, int which) {
        switch (kind) {
            case 0: {
                final LauncherActivity launcher = (LauncherActivity)target;
                Log.i("launch", "close upgrade dialog " + confirmed);
                if (confirmed) {
                    launcher.checkPrerequisites();
                } else {
                    AppHelper.gracefulExit(launcher);
                }
                break;
            }
            default: {
                // The launcher comes from the receiver's activity field, not from target directly.
                final LauncherActivity launcher = ((DownloadCompleteReceiver)target).activity;
                Log.i("launch", "decline download upgrade " + confirmed);
                // The branches are swapped relative to kind 0, so true exits here.
                if (confirmed) {
                    AppHelper.gracefulExit(launcher);
                } else {
                    launcher.checkPrerequisites();
                }
                break;
            }
        }
    }
}
