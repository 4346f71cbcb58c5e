package app.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zaldelia.nsg.AdvancedActivity;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Follows whether the activity is in the foreground, and brings it back over the call screen
 * after a call is placed or answered.
 */
public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public AdvancedActivity activity;
    public boolean foreground = true;
    public final ScheduledExecutorService executor;

    public ActivityWatcher(AdvancedActivity activity, ScheduledExecutorService executor) {
        this.activity = activity;
        this.executor = executor;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Checks every 100 ms for two seconds, so a call screen that opens late is covered too.
     */
    public void startTimer() {
        for (int i = 1; i <= 20; i++)
            executor.schedule(this::bringBack, i * 100L, TimeUnit.MILLISECONDS);
    }

    public synchronized void bringBack() {
        if (!foreground)
            activity.startActivity(new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    @Override
    public synchronized void onActivityResumed(Activity a) {
        if (a == activity)
            foreground = true;
    }

    @Override
    public synchronized void onActivityPaused(Activity a) {
        if (a == activity)
            foreground = false;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
