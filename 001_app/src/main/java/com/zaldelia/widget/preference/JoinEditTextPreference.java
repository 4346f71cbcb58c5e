package com.zaldelia.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

/**
 * An EditTextPreference whose value is two fields joined by a comma, edited in
 * app.dialog.JoinPreferenceDialog under the two labels; each binder sets up its field's EditText.
 */
public class JoinEditTextPreference extends EditTextPreference {
    public CharSequence firstLabel;
    public CharSequence secondLabel;
    public OnBindEditTextListener firstBinder;
    public OnBindEditTextListener secondBinder;

    public JoinEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the first field (it takes the focus, its text selected). */
    public void setNumericSelectBinder(OnBindEditTextListener binder) {
        firstBinder = binder;
    }

    public void setNumericBinder(OnBindEditTextListener binder) {
        secondBinder = binder;
    }
}
