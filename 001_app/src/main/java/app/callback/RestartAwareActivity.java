/*
 * Base activity that applies the keep-screen-on preference when activated, shuts the app down on
 * deactivation when a restart was requested, and listens for radio technology changes only while
 * resumed. The base class's ready flag gates both adding and removing the listener, which keeps
 * pause and resume symmetric.
 */
package app.callback;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.zaldelia.sys.Application;
import com.zaldelia.sys.RadioTechnologyTracker;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.Workspace;

public abstract class RestartAwareActivity extends BaseActivity implements RadioTechnologyTracker.TechnologyListener {
    public boolean paused = false;

    @Override
    public void onActivated(Bundle savedInstanceState) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference defaults to true, so the screen stays on unless it has been turned off.
        if (preferences.getBoolean("screenAlwaysOn", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onDeactivated() {
        boolean exitNeeded;
        synchronized (Application.class) {
            Application app = Application.current;
            exitNeeded = app != null && app.getBoolean("application.requiredRestart");
        }
        // Shutdown needs the requiredRestart flag and no exit already in progress, so uninitialize
        // runs once even across several activities.
        if (exitNeeded && !Application.isExiting()) {
            Application.markExiting();
            SystemHelper.uninitialize();
        }
    }

    @Override
    public final void onPause() {
        paused = true;
        if (ready) {
            Workspace.instance.timeline.listeners.remove(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        if (ready) {
            RadioTechnologyTracker tracker = Workspace.instance.timeline;
            tracker.listeners.add(this);
            // The current technology is delivered right after subscribing, so the screen is
            // brought up to date without waiting for the next change.
            onTechnologyChanged(tracker.technology);
        }
        super.onResume();
    }
}
