/*
 * Runs a Prerequisite's setup steps in the background, publishing stage numbers 0, 1 and 2 as it
 * reaches them, and returns the flag from initDevice. The Activity is held weakly so that the task
 * does not keep a closed screen alive.
 */
package com.zaldelia.task;

import android.app.Activity;
import android.location.Location;
import android.os.AsyncTask;

import com.zaldelia.Arch.Prerequisite;
import com.zaldelia.service.PositionServiceHelper;

import java.lang.ref.WeakReference;

public class PrepareLocalTask extends AsyncTask<Prerequisite, Integer, Boolean> {

    public final WeakReference<Activity> activityRef;

    public PrepareLocalTask(Activity activity) {
        super();
        this.activityRef   = new WeakReference<>(activity);
    }

    public final Activity getActivity() {
        Activity activity = activityRef.get();
        // A finishing activity counts as gone, so callers treat it the same as one that was
        // collected.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public Boolean doInBackground(Prerequisite... rest) {
        try {
            Prerequisite prq = rest[0];

            publishProgress(0);
            prq.initRoot();

            publishProgress(1);
            Activity activity = getActivity();
            // null rather than false signals that the task stopped early; any exception also
            // returns null.
            if (isCancelled() || activity == null)
                return null;
            boolean silent = prq.initDevice(activity);

            Location location = PositionServiceHelper.getLastKnownLocation(activity);
            if (location != null)
                prq.updateLocation(activity, location);

            publishProgress(2);
            return silent;
        }
        catch (Exception ex) {
            return null;
        }
    }

}
