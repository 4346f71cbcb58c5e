/*
 * Continues launcher start-up after a JSON result arrives. It loads the stored configuration,
 * initialises POLQA on the test service and tags crash reports with the subscriber id. It then
 * always requests a configuration through ServiceCallable 0, whose outcome goes to
 * RequestConfigCallback. When a configuration is already present, the launcher's timeoutTask is
 * also scheduled.
 */
package app.callback;

import android.util.Log;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;

import app.storage.AppLogger;

import java.io.FileNotFoundException;

import org.acra.ACRA;
import org.json.JSONObject;

import app.telephony3.TaskRunner;

public final class ConfigLoadCallback implements TaskRunner.ResultCallback {
    public final LauncherActivity launcher;

    public ConfigLoadCallback(LauncherActivity launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onResult(Object obj) {
        // Passed on unchanged as the input of ServiceCallable below.
        final JSONObject config = (JSONObject) obj;
        try {
            Application.setConfig(AppHelper.readConfigurationXml());

            String descr = Application.getSubscriberUid();
            TestService.getInstance().initPolqa();
            if (descr != null)
                ACRA.getErrorReporter().putCustomData("APP_USERID", descr);
        } catch (FileNotFoundException ignore) {
        } catch (Exception e) {
            AppLogger.warn("Can not load configuration", e);
        }

        // The progress text changes only when no configuration could be loaded.
        if (!Application.hasConfig()) {
            final TextView t = launcher.findViewById(R.id.progress_info);
            t.setText(R.string.launch_progress_request_configuration);
        }
        launcher.asyncHelper.execute(new ServiceCallable(config, 0), new RequestConfigCallback(launcher));
        if (Application.hasConfig()) {
            // Posts timeoutTask to the main handler 1500 ms after the request starts, and only
            // when a configuration already exists.
            launcher.asyncHelper.dispatcher.mainHandler.postDelayed(launcher.timeoutTask, 1500);
        }
    }

    @Override
    public final void onError(Exception e) {
        Log.e("app", "initializer failed", e);
    }
}
