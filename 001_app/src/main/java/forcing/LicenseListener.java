/*
 * Handles preference changes and clicks for the license session. Value changes, and clicks of kind
 * 1, queue numbered service tasks on the activity's background handler. Clicks of every other kind
 * count rapid taps and, on the fifth, open a dialog for entering or removing a device license. Tap
 * counting keeps its state in the session's clickCount and lastClickTime fields, so listeners
 * sharing that session share one count.
 */
package forcing;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;

import java.util.Objects;
import app.callback.DialogActionListener;
import app.callback.MultiActionClickListener;
import app.callback.TestServiceTask;

public final class LicenseListener
implements Preference.OnPreferenceChangeListener,
Preference.OnPreferenceClickListener {
    public final int kind;
    public final ForcingCodeSession owner;

    public LicenseListener(ForcingCodeSession forcingCodeSession, int kind) {
        this.kind = kind;
        this.owner = forcingCodeSession;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object object) {
        // The mapping is "2" to task 16 with callback 28, "0" to task 17 with 29, and "1" to task
        // 18 with 23; other values queue nothing, and returning true still lets the preference
        // keep the new value.
        if (Objects.equals(object, "2")) {
            ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(16), new ActionCallback2(activity, 28));
            }
        } else if (Objects.equals(object, "0")) {
            ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(17), new ActionCallback2(activity, 29));
            }
        } else if (Objects.equals(object, "1")) {
            ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(18), new ActionCallback2(activity, 23));
            }
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 1: {
                ForcingActivity activity = (ForcingActivity) this.owner.getActivity();
                if (activity != null) {
                    activity.showProgress();
                    // Kind 1 queues task 15 with callback 24; any other kind falls to the tap
                    // counter.
                    activity.backStackHandler.execute(new TestServiceTask(15), new ActionCallback2(activity, 24));
                }
                return true;
            }
            default: {
                // Five clicks within five seconds of the first one open the license dialog.
                long currentTimeMillis = System.currentTimeMillis();
                ForcingCodeSession owner = this.owner;
                // The window is timed from its first tap, because lastClickTime is only set here.
                // Taps at 0, 1000, 2000, 3000 and 4900 ms reach five, while a tap at 5100 ms
                // restarts the count at 1.
                if (currentTimeMillis - owner.lastClickTime > 5000L) {
                    owner.lastClickTime = currentTimeMillis;
                    owner.clickCount = 1;
                } else {
                    owner.clickCount++;
                }
                if (owner.clickCount >= 5) {
                    // Both fields are reset before the activity check, so a detached fragment
                    // still uses up the five taps. A lastClickTime of 0 makes the next tap open a
                    // new window.
                    owner.clickCount = 0;
                    owner.lastClickTime = 0L;
                    ForcingActivity activity = (ForcingActivity) owner.getActivity();
                    if (activity != null) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_edittext, null);
                        EditText input = (EditText) view.findViewById(R.id.input_text);
                        // Turning off horizontal scrolling lets a long code wrap, up to three
                        // lines.
                        input.setHorizontallyScrolling(false);
                        input.setMaxLines(3);
                        String licenseText = owner.license;
                        if (licenseText != null) {
                            input.setText(licenseText);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // A licenseState of 0 selects the installed title and, below, adds the
                        // remove button; any other state shows only OK.
                        builder.setTitle(owner.licenseState == 0 ? R.string.pref_forcing_device_license_installed
                                : R.string.pref_forcing_device_license_code);
                        builder.setView(view);
                        builder.setPositiveButton(android.R.string.ok, new MultiActionClickListener(input, owner, activity, 5));
                        if (owner.licenseState == 0) {
                            builder.setNeutralButton(R.string.pref_forcing_device_license_remove_button, new DialogActionListener(owner, 6, activity));
                        }
                        builder.create().show();
                    }
                }
                return true;
            }
        }
    }
}
