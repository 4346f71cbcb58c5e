/*
 * Turns a change or click on the misc forcing screen into a background TestService task, paired
 * with an ActionCallback2 that hides progress and reports the outcome. The changed values "2", "0"
 * and "1" map to tasks 5, 6 and 7 with callback kinds 0, 1 and 2. A click sends task 8 with
 * callback kind 3. Progress is shown before each task is queued.
 */
package forcing;

import androidx.preference.Preference;

import com.zaldelia.forcing.ForcingActivity;

import java.util.Objects;

import app.callback.TestServiceTask;

public final class ForcingPreferenceListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final MiscForcingFragment fragment;

    public ForcingPreferenceListener(MiscForcingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        MiscForcingFragment miscforcingfragment = this.fragment;
        // Objects.equals needs an exact string match. Any other value, including a non-String such
        // as a Boolean, starts no task but still returns true, so the change is accepted.
        if (Objects.equals(obj, "2")) {
            ForcingActivity forcingactivity = (ForcingActivity) miscforcingfragment.getActivity();
            // getActivity gives null when the fragment is not attached. The request is then
            // skipped without any message, and the change is still accepted.
            if (forcingactivity != null) {
                forcingactivity.showProgress();
                forcingactivity.backStackHandler.execute(new TestServiceTask(5), new ActionCallback2(forcingactivity, 0));
            }
            return true;
        }
        if (Objects.equals(obj, "0")) {
            ForcingActivity forcingactivity = (ForcingActivity) miscforcingfragment.getActivity();
            if (forcingactivity != null) {
                forcingactivity.showProgress();
                forcingactivity.backStackHandler.execute(new TestServiceTask(6), new ActionCallback2(forcingactivity, 1));
            }
            return true;
        }
        if (Objects.equals(obj, "1")) {
            ForcingActivity forcingactivity = (ForcingActivity) miscforcingfragment.getActivity();
            if (forcingactivity != null) {
                forcingactivity.showProgress();
                forcingactivity.backStackHandler.execute(new TestServiceTask(7), new ActionCallback2(forcingactivity, 2));
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MiscForcingFragment target = this.fragment;
        ForcingActivity activity = (ForcingActivity) target.getActivity();
        if (activity != null) {
            activity.showProgress();
            TestServiceTask task = new TestServiceTask(8);
            ActionCallback2 callback = new ActionCallback2(activity, 3);
            activity.backStackHandler.execute(task, callback);
        }
        // Returning true marks the click as handled, whether or not a task was started.
        return true;
    }
}
