package app.dialog;

import android.content.DialogInterface;

import com.google.android.material.datepicker.p_2;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MultiSelectDialogFragment fra;

    public DialogShowListener(MultiSelectDialogFragment multiSelectDialogFragment) {
        this.fra = multiSelectDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Installs the fragment's own click handler on the dialog's button once it is shown.
        ((androidx.appcompat.app.d_2) dialog).f.o.setOnClickListener(new p_2(1, fra));
    }
}
