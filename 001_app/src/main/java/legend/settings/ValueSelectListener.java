/*
 * Click handler for the nested list of advanced presentations. map holds the MapData items in the
 * order they are shown. Clicking an item whose name differs from the current selection closes the
 * dialog, makes that item the selection and saves it.
 */
package legend.settings;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class ValueSelectListener implements DialogInterface.OnClickListener {
    public final ValueSelectDialog sel;
    public final ArrayList map;

    public ValueSelectListener(ValueSelectDialog v, ArrayList arrayList) {
        this.sel = v;
        this.map = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clicking the current selection again does nothing, and the dialog stays open.
        if (!this.sel.selected.name.equals(((presentation.MapData) this.map.get(which)).name)) {
            dialog.dismiss();
            ValueSelectDialog valueSelectDialog = this.sel;
            // selected must be set before saveSelection, which reads it to build the stored value
            // and to notify the callback.
            valueSelectDialog.selected = (presentation.MapData) this.map.get(which);
            valueSelectDialog.saveSelection();
        }
    }
}
