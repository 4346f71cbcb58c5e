package app.testcase.ui2;

import androidx.preference.Preference;

import com.zaldelia.sys.SystemHelper;

import app.data.TaggedHolder;
import app.telephony3.TaskRunner;
import app.testcase.ui.TimelineAdapter;

/**
 * Listener picked by kind: 0 writes a test-case preference back to the case file (owner is the
 * TestCaseSettingsFragment), 3 ends a graceful exit (owner is the flag shared with the activity
 * task) and 4 is the signaling filter of a TimelineAdapter (owner is the SignalingFragment).
 */
public final class GracefulExitListener implements Preference.OnPreferenceChangeListener, TaskRunner.ResultCallback<Object>, TimelineAdapter.Listener {
    public final int kind;
    public final Object owner;

    public GracefulExitListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        TestCaseSettingsFragment fragment = (TestCaseSettingsFragment) owner;
        if (fragment.testCaseStore == null)
            return false;
        if (value instanceof Boolean)
            fragment.testCaseStore.putBoolean(preference.getKey(), (Boolean) value);
        else
            fragment.testCaseStore.putString(preference.getKey(), String.valueOf(value));
        TaggedHolder.lastLoaded.saveTestCases();
        return true;
    }

    @Override
    public final void onResult(Object result) {
        exited();
    }

    @Override
    public final void onError(Exception e) {
        exited();
    }

    // The service task and the activity task share the flag: whichever ends second uninitializes.
    private void exited() {
        boolean[] stopped = (boolean[]) owner;
        if (stopped[0])
            SystemHelper.uninitialize();
        else
            stopped[0] = true;
    }
}
