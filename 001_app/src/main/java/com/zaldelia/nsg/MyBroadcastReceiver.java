/*
 * Handles the notification's Stop action, stopping through the live AdvancedActivity when one
 * exists and directly through LocalTestService otherwise.
 */
package com.zaldelia.nsg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldelia.sys.TestService;

import app.storage.AppLogger;

import app.callback.AdvancedStopRunnable;
import app.callback.LocalTestService;

/**
 * The broadcast receiver for {@link ControlService} notification
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    public MyBroadcastReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the action is checked; the "name" extra is not read.
        if ("TEST_ACTION".equals(action)) {

            AppLogger.log("broadcast receiver test action");
            AdvancedActivity ins = AdvancedActivity.instance;
            // instance is read again under the lock AdvancedActivity uses, so it cannot be cleared
            // between the null check and the 250 ms post; an idle live activity gets nothing.
            synchronized (AdvancedActivity.class) {
                ins = AdvancedActivity.instance;
                if (ins != null) {
                    if (((LocalTestService) TestService.getInstance()).isRunning()) {
                        ins.uiBinder.dispatcher.mainHandler.postDelayed(new AdvancedStopRunnable(ins, 0), 250);
                    }
                    return;
                }
            }
            // no activity is showing, stop everything directly
            LocalTestService.stopActive();
        }
    }
}
