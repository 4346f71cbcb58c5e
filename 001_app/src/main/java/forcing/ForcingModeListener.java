package forcing;

import androidx.preference.Preference;

import com.zaldelia.forcing.ForcingActivity;

import intrinsics.Checks;
import app.callback.TestServiceTask;

/**
 * Listens to the forcing mode preference and sends the matching command for the chosen value.
 */
public final class ForcingModeListener
implements Preference.c_2,
Preference.d_2 {
    public final MtkMiscPrefFragment owner;

    public ForcingModeListener(MtkMiscPrefFragment mtkMiscPrefFragment) {
        this.owner = mtkMiscPrefFragment;
    }

    @Override
    public boolean a(Preference preference, Object object) {
        // Values other than "0", "1" and "2" send nothing, but the change is still accepted by the
        // return value.
        if (Checks.areEqual(object, "2")) {
            // A fragment no longer attached to an activity gives null, and the command is then
            // skipped.
            ForcingActivity activity = (ForcingActivity) this.owner.m();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(11), new ForcingResponseCallback(activity, 14));
            }
        } else if (Checks.areEqual(object, "0")) {
            ForcingActivity activity = (ForcingActivity) this.owner.m();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(12), new ForcingResponseCallback(activity, 15));
            }
        } else if (Checks.areEqual(object, "1")) {
            ForcingActivity activity = (ForcingActivity) this.owner.m();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(13), new ForcingResponseCallback(activity, 16));
            }
        }
        return true;
    }

    @Override
    public void c(Preference preference) {
        ForcingActivity activity = (ForcingActivity) this.owner.m();
        if (activity != null) {
            activity.showProgress();
            // Clicking the preference sends query task 10, which is separate from the three tasks
            // used when the value changes.
            activity.backStackHandler.execute(new TestServiceTask(10), new ForcingResponseCallback(activity, 13));
        }
    }
}
