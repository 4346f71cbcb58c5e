/*
 * Dialog button handler that ends the launcher: mode 1 hands the activity to
 * AppHelper.gracefulExit, and every other mode finishes the activity and then ends the process
 * with exit status 0.
 */
package app.callback;

import android.content.DialogInterface;

import com.zaldelia.nsg.LauncherActivity;

public final class ExitClickListener implements android.content.DialogInterface.OnClickListener {
    public final LauncherActivity activity;
    public final int mode;

    public ExitClickListener(LauncherActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final LauncherActivity self = activity;
        // Modes other than 0 and 1 take the same hard exit as mode 0.
        switch (mode) {
            case 0 -> {
                self.finish();
                System.exit(0);
            }
            case 1 -> {
                AppHelper.gracefulExit(self);
            }
            default -> {
                self.finish();
                System.exit(0);
            }
        }
    }
}
