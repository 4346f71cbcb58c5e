/*
 * A password preference whose summary never reveals the stored text and whose edit dialog gains a
 * show/hide toggle.
 */
package com.zaldelia.widget.textview;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

public class PasswordEditTextPreference extends EditTextPreference {

    public PasswordEditTextPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CharSequence getSummary() {
        // A fixed run of asterisks hides even the length of the password.
        return TextUtils.isEmpty(getText()) ? super.getSummary() : "**********";
    }

    @Override
    public void onBindDialogView(View view) {
        try {
            final Class idClass = Class.forName("com.android.internal.R$id");
            // The dialog's internal edit-text container id is read by reflection. On any failure
            // the exception is swallowed and the plain dialog is kept.
            final int editTextContainerId = (Integer) idClass.getField("edittext_container").get(null);

            LinearLayout container = (LinearLayout) view.findViewById(editTextContainerId);
            TextInputLayout passwordInputLayout = new TextInputLayout(view.getContext());
            passwordInputLayout.setPasswordVisibilityToggleEnabled(true);
            // The new layout takes over the container's id and the container gives it up. The
            // super call, which looks that id up, then places the edit text inside the toggle
            // layout, so super must run last.
            passwordInputLayout.setId(editTextContainerId);
            container.setId(-1);
            container.addView(passwordInputLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        catch (Exception ignore) {}

        super.onBindDialogView(view);
    }
}
