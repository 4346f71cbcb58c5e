package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.HashSet;

/**
 * The multi-select dialog of the forcing screens: OK applies the checked values only when the
 * preference's change listener accepts them, and otherwise keeps the dialog open.
 */
public final class MultiSelectDialogFragment extends PreferenceDialogFragmentCompat {
    public final HashSet<String> newValues = new HashSet<>();
    public boolean preferenceChanged;
    public CharSequence[] entries;
    public CharSequence[] entryValues;

    public static MultiSelectDialogFragment newInstance(String key) {
        MultiSelectDialogFragment fragment = new MultiSelectDialogFragment();
        Bundle arguments = new Bundle(1);
        arguments.putString("key", key);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiSelectListPreference preference = (MultiSelectListPreference) getPreference();
        newValues.addAll(preference.getValues());
        entries = preference.getEntries();
        entryValues = preference.getEntryValues();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        boolean[] checked = new boolean[entryValues.length];
        for (int i = 0; i < entryValues.length; i++) {
            checked[i] = newValues.contains(entryValues[i].toString());
        }
        builder.setMultiChoiceItems(entries, checked, new MultiChoiceListener(0, this));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    /** The OK button: a change that the preference's listener refuses leaves the dialog open. */
    public void onPositiveClick() {
        if (preferenceChanged && !getPreference().callChangeListener(newValues)) {
            return;
        }
        onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
        dismiss();
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && preferenceChanged) {
            ((MultiSelectListPreference) getPreference()).setValues(newValues);
        }
        preferenceChanged = false;
    }
}
