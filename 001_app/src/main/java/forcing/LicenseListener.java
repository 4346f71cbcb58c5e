package forcing;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.Preference;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;

import intrinsics.Checks;
import app.callback.DialogActionListener;
import app.callback.MultiActionClickListener;
import app.callback.TestServiceTask;

/**
 * Handles a license preference; kind 1 sends a command on click, and any other kind uses clicks to
 * open the license dialog.
 */
public final class LicenseListener
implements Preference.c_2,
Preference.d_2 {
    public final int kind;
    public final ForcingCodeSession owner;

    public LicenseListener(ForcingCodeSession forcingCodeSession, int kind) {
        this.kind = kind;
        this.owner = forcingCodeSession;
    }

    @Override
    public boolean a(Preference preference, Object object) {
        // Works like the mode listener: each accepted value is paired with its own task and
        // callback kind, and unknown values send nothing.
        if (Checks.areEqual(object, "2")) {
            ForcingActivity activity = (ForcingActivity) this.owner.m();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(16), new ForcingResponseCallback(activity, 28));
            }
        } else if (Checks.areEqual(object, "0")) {
            ForcingActivity activity = (ForcingActivity) this.owner.m();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(17), new ForcingResponseCallback(activity, 29));
            }
        } else if (Checks.areEqual(object, "1")) {
            ForcingActivity activity = (ForcingActivity) this.owner.m();
            if (activity != null) {
                activity.showProgress();
                activity.backStackHandler.execute(new TestServiceTask(18), new ForcingResponseCallback(activity, 23));
            }
        }
        return true;
    }

    @Override
    public void c(Preference preference) {
        switch (this.kind) {
            case 1: {
                ForcingActivity activity = (ForcingActivity) this.owner.m();
                if (activity != null) {
                    activity.showProgress();
                    activity.backStackHandler.execute(new TestServiceTask(15), new ForcingResponseCallback(activity, 24));
                }
                return;
            }
            default: {
                // Five clicks within five seconds of the first one open the license dialog.
                long currentTimeMillis = System.currentTimeMillis();
                ForcingCodeSession owner = this.owner;
                // A click more than 5 s after the first one starts a new count, so the five clicks
                // must all fall inside one window, e.g. at 0, 1, 2, 3 and 4.9 s.
                if (currentTimeMillis - owner.lastClickTime > 5000L) {
                    owner.lastClickTime = currentTimeMillis;
                    owner.clickCount = 1;
                } else {
                    owner.clickCount++;
                }
                if (owner.clickCount >= 5) {
                    // The count and time are reset before the dialog opens, so five more clicks
                    // are needed to open it again.
                    owner.clickCount = 0;
                    owner.lastClickTime = 0L;
                    ForcingActivity activity = (ForcingActivity) owner.m();
                    if (activity != null) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_edittext, null);
                        EditText input = (EditText) view.findViewById(R.id.input_text);
                        // Lets the license code wrap across up to three lines instead of scrolling
                        // sideways.
                        input.setHorizontallyScrolling(false);
                        input.setMaxLines(3);
                        String licenseText = owner.licenseText;
                        if (licenseText != null) {
                            input.setText(licenseText);
                        }
                        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);
                        builder.f(owner.licenseState == 0 ? R.string.pref_forcing_device_license_installed
                                : R.string.pref_forcing_device_license_code);
                        builder.a.t = view;
                        builder.e(android.R.string.ok, new MultiActionClickListener(input, owner, activity, 5));
                        // The remove button appears only when licenseState is 0, the same state
                        // that shows the installed title.
                        if (owner.licenseState == 0) {
                            builder.d(R.string.pref_forcing_device_license_remove_button, new DialogActionListener(owner, 6, activity));
                        }
                        builder.a().show();
                    }
                }
                return;
            }
        }
    }
}
