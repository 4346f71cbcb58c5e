/*
 * Dialog button listener that, on any click, has the shared CellDatabaseManager instance run
 * executeAll; neither the mode nor the index of the clicked button changes what runs.
 */
package app.callback;

import android.content.DialogInterface;

import app.cell.CellDatabaseManager;

public final class ConfirmStopListener implements DialogInterface.OnClickListener {
    public final int mode;

    public ConfirmStopListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                CellDatabaseManager.getInstance().executeAll();
                break;
            default:
                CellDatabaseManager.getInstance().executeAll();
                break;
        }
    }
}
