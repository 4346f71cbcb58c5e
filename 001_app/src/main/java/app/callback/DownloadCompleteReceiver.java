/*
 * Broadcast receiver that, when the tracked download completes, asks the user with a yes/no
 * dialog; yes goes to ActionClickListener with code 3, and no goes to UpgradeDialogListener with
 * the background flag and code 1.
 */
package app.callback;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import app.testcase.ui2.ActionClickListener;
import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.LauncherActivity;

public final class DownloadCompleteReceiver extends BroadcastReceiver {
    public final LauncherActivity activity;
    public final boolean inBackground;

    public DownloadCompleteReceiver(LauncherActivity self, boolean inBackground) {
        this.activity = self;
        this.inBackground = inBackground;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        LauncherActivity self = activity;
        // The id is compared first, so a broadcast for another download never dereferences the
        // action; an intent without the extra reads 0 and matches only when lastTipTime is 0. No
        // dialog is shown once the activity is finishing.
        if (downloadId == self.lastTipTime && action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && !self.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(R.string.upgrade_download_completed);
            builder.setPositiveButton(android.R.string.yes, new ActionClickListener(3, this));
            builder.setNegativeButton(android.R.string.no, new UpgradeDialogListener(this, inBackground, 1));
            builder.create().show();
        }
    }
}
