/*
 * Dialog cancel listener that holds a mode code; on cancel, mode 0 and every other mode fall
 * through the switch without doing anything.
 */
package app.callback;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final int mode;

    public CancelDialogListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    private void handleCancel(DialogInterface dialog) {
    }
}
