/*
 * Forwards the configuration request's outcome to LauncherActivity.onConfigurationRenewed. Success
 * passes the HttpResponse with a null error, and failure is logged and passes a null response with
 * the exception.
 */
package app.callback;

import android.util.Log;

import com.zaldelia.nsg.LauncherActivity;

import net.HttpClient;
import app.telephony3.TaskRunner;

public final class RequestConfigCallback implements TaskRunner.ResultCallback {
    public final LauncherActivity launcher;

    public RequestConfigCallback(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onResult(Object obj) {
        LauncherActivity.onConfigurationRenewed(launcher, (HttpClient.HttpResponse) obj, null);
    }

    @Override
    public final void onError(Exception e) {
        Log.e("app", "request configuration failed", e);
        LauncherActivity.onConfigurationRenewed(launcher, null, e);
    }
}
