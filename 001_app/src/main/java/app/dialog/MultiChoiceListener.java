/*
 * Multi-choice click handler whose action depends on kind. Kind 0 treats target as a
 * MultiSelectDialogFragment and adds or removes the clicked entry value in its newValues set. Any
 * other kind treats target as a boolean array and records the checked state at the clicked index.
 */
package app.dialog;

import android.content.DialogInterface;

import java.util.HashSet;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;
    public final Object target;



    public MultiChoiceListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (kind) {
            case 0: {
                MultiSelectDialogFragment multiSelectDialogFragment = (MultiSelectDialogFragment) target;
                HashSet values = multiSelectDialogFragment.newValues;
                if (isChecked) {
                    boolean changed = multiSelectDialogFragment.preferenceChanged;
                    // The result of add is ORed with the old flag, so once a real change happens
                    // preferenceChanged stays true. A later add that finds the value already
                    // present returns false but does not clear it.
                    multiSelectDialogFragment.preferenceChanged = values.add(multiSelectDialogFragment.entryValues[which].toString()) | changed;
                } else {
                    boolean changed = multiSelectDialogFragment.preferenceChanged;
                    // remove returns false when the value was not in the set, which also leaves
                    // the flag as it was.
                    multiSelectDialogFragment.preferenceChanged = values.remove(multiSelectDialogFragment.entryValues[which].toString()) | changed;
                }
                return;
            }
            default:
                ((boolean[]) target)[which] = isChecked;
                return;
        }
    }
}
