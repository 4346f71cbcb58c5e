package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MultiSelectDialogFragment fra;

    public DialogShowListener(MultiSelectDialogFragment multiSelectDialogFragment) {
        this.fra = multiSelectDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Installs the fragment's own click handler on the dialog's button once it is shown.
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> fra.onPositiveClick());
    }
}
