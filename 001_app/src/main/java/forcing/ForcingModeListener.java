/*
 * Reacts to one preference's value changes and clicks by showing the forcing screen's progress
 * indicator and queuing a numbered service task on the activity's background handler, each task
 * paired with a numbered ActionCallback2.
 */
package forcing;

import androidx.preference.Preference;

import com.zaldelia.forcing.ForcingActivity;

import java.util.Objects;
import app.callback.TestServiceTask;

public final class ForcingModeListener
implements Preference.OnPreferenceChangeListener,
Preference.OnPreferenceClickListener {
    public final MtkMiscPrefFragment owner;

    public ForcingModeListener(MtkMiscPrefFragment mtkMiscPrefFragment) {
        this.owner = mtkMiscPrefFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object object) {
        // The mapping is "2" to task 11 with callback 14, "0" to task 12 with 15, and "1" to task
        // 13 with 16; any other value queues nothing.
        if (Objects.equals(object, "2")) {
            // getActivity is null once the fragment is detached, and in that case the change is
            // ignored.
            ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(11), new ActionCallback2(activity, 14));
            }
        } else if (Objects.equals(object, "0")) {
            ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(12), new ActionCallback2(activity, 15));
            }
        } else if (Objects.equals(object, "1")) {
            ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(13), new ActionCallback2(activity, 16));
            }
        }
        // Returning true lets the preference store the new value, even when no task was queued.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
        if (activity != null) {
            activity.showProgress();
            activity.backStackHandler.execute(new TestServiceTask(10), new ActionCallback2(activity, 13));
        }
        return true;
    }
}
