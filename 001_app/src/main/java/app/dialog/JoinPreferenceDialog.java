/*
 * Edits a preference stored as two values joined by a comma, shown as two labelled EditTexts.
 * Labels and optional binders come from the JoinEditTextPreference. The text is kept across
 * recreation through the bundle. Binding splits the stored text at its first comma. A positive
 * close joins the fields again, and the preference stores it only if its change listener accepts
 * it.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.zaldelia.QuickTest.R;
import com.zaldelia.widget.preference.JoinEditTextPreference;

public class JoinPreferenceDialog extends PreferenceDialogFragmentCompat {
    public CharSequence joinedText;
    public EditText fieldOneEdit;
    public EditText fieldTwoEdit;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            this.joinedText = ((JoinEditTextPreference) this.getPreference()).getText();
        } else {
            // The key must match the one used in onSaveInstanceState.
            this.joinedText = bundle.getCharSequence("EditTextPreferenceDialogFragment.text");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putCharSequence("EditTextPreferenceDialogFragment.text", this.joinedText);
    }

    @Override
    protected final void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.fieldOneEdit = view.findViewById(R.id.edit_fieldname1);
        this.fieldTwoEdit = view.findViewById(R.id.edit_fieldname2);
        TextView fieldOneText = view.findViewById(R.id.text_fieldname1);
        TextView fieldTwoText = view.findViewById(R.id.text_fieldname2);
        // All four views must be present in the layout; otherwise the method falls through to the
        // exception at the end.
        if (this.fieldOneEdit != null && this.fieldTwoEdit != null && fieldOneText != null && fieldTwoText != null) {
            fieldOneText.setText(((JoinEditTextPreference) this.getPreference()).firstLabel);
            fieldTwoText.setText(((JoinEditTextPreference) this.getPreference()).secondLabel);
            this.fieldOneEdit.requestFocus();
            if (!TextUtils.isEmpty(this.joinedText)) {
                int i;
                // The split is made at the first comma only. "a,b,c" gives "a" and "b,c", and ",x"
                // gives an empty first field and "x". Text with no comma leaves both fields empty.
                for (i = 0; i < this.joinedText.length(); ++i) {
                    if (this.joinedText.charAt(i) == ',') {
                        this.fieldOneEdit.setText(this.joinedText.subSequence(0, i));
                        // This places the cursor after the restored text.
                        this.fieldOneEdit.setSelection(this.fieldOneEdit.getText().length());
                        // The pre-increment moves i past the comma. For "a," nothing follows, so
                        // the second field stays empty.
                        if (this.joinedText.length() > ++i) {
                            this.fieldTwoEdit.setText(this.joinedText.subSequence(i, this.joinedText.length()));
                        }
                        break;
                    }
                }
            }
            // The binders are optional hooks that can configure each EditText after its text is
            // set.
            if (((JoinEditTextPreference) this.getPreference()).firstBinder != null) {
                ((JoinEditTextPreference) this.getPreference()).firstBinder.onBindEditText(fieldOneEdit);
            }
            if (((JoinEditTextPreference) this.getPreference()).secondBinder != null) {
                ((JoinEditTextPreference) this.getPreference()).secondBinder.onBindEditText(fieldTwoEdit);
            }
            return;
        }
        throw new IllegalStateException("Dialog view must contain an EditText with id");
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            String fieldonecont = this.fieldOneEdit.getText().toString();
            String fieldtwocont = this.fieldTwoEdit.getText().toString();
            // Both values must be non-empty. If either is empty, an empty string is stored, so "a"
            // with an empty second field saves "". Otherwise "a" and "b" save "a,b".
            if (TextUtils.isEmpty(fieldonecont) || TextUtils.isEmpty(fieldtwocont)) {
                fieldonecont = "";
            } else {
                fieldonecont += "," + fieldtwocont;
            }
            JoinEditTextPreference preference = (JoinEditTextPreference) this.getPreference();
            if (preference.callChangeListener(fieldonecont)) {
                preference.setText(fieldonecont);
            }
        }

    }
}
