/*
 * Gates every subclassed screen on start-up state: onCreate checks that the application singleton
 * exists and holds a current mode, and otherwise opens LauncherActivity and finishes. Subclasses
 * put setup in onActivated and teardown in onDeactivated, since onCreate and onDestroy are final,
 * and the ready flag keeps teardown from running for a screen that was redirected.
 */
package app.callback;

import android.content.Intent;
import android.os.Bundle;

import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Application;

import app.base.ActivityHost;

/**
 * Application doesn't ready yet, redirect to LauncherActivity, otherwise activity behaves normally.
 */
public class BaseActivity extends ActivityHost {
    public boolean ready;

    public BaseActivity() {
        ready = false;
    }

    public void onActivated(Bundle savedInstanceState) {
    }

    public void onDeactivated() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application application = Application.getInstance();
        if (application == null || application.getString("application.currentMode") == null) {
            ready = false;
            Intent i = new Intent();
            i.setClass(getApplicationContext(), LauncherActivity.class);
            startActivity(i);
            finish();
        } else {
            ready = true;
            onActivated(savedInstanceState);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (ready) onDeactivated();
    }
}
