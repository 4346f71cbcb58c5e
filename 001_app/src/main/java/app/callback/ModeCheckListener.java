/*
 * Mirrors a switch into one of three suppress preferences chosen by kind. A kind without a case
 * leaves preferences untouched.
 */
package app.callback;

import android.content.SharedPreferences;
import android.widget.CompoundButton;


/**
 * Kinds 0 to 2 expect a SharedPreferences target and persist the checked state under their own
 * key.
 */
public final class ModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ModeCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        switch (kind) {
            // Each toggle overwrites the stored flag with the new checked value, and the old value
            // is never read. apply() writes to disk asynchronously.
            case 0:
                ((SharedPreferences)target).edit().putBoolean("suppress_storage_select2", checked).apply();
                break;
            case 1:
                ((SharedPreferences)target).edit().putBoolean("suppress_storage_select", checked).apply();
                break;
            case 2:
                ((SharedPreferences)target).edit().putBoolean("suppress_warning_no_sim", checked).apply();
                break;
        }
    }
}
