/*
 * Clickable text span on the launcher screen: a click logs the background flag, then calls
 * AppHelper.gracefulExit on the activity when the flag is set, or asks the activity to
 * checkPrerequisites when it is not.
 */
package app.callback;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.zaldelia.nsg.LauncherActivity;

public final class DownloadClickableSpan extends ClickableSpan {
    public final LauncherActivity activity;
    public final boolean inBackground;

    public DownloadClickableSpan(LauncherActivity self, boolean inBackground) {
        this.activity = self;
        this.inBackground = inBackground;
    }

    @Override
    public void onClick(View widget) {
        Log.i("launch", "download in background " + inBackground);
        if (inBackground) {
            AppHelper.gracefulExit(activity);
        } else {
            activity.checkPrerequisites();
        }
    }

}
