/*
 * Keeps the dialog's selection list in step with its checkboxes: each tick replaces the pair at
 * the clicked index with the same name and the new checked state. which indexes both the dialog
 * items and the list, since both were built in series order; series stay untouched until OK is
 * pressed.
 */
package app.chart.axis;

import android.content.DialogInterface;
import android.util.Pair;

import java.util.ArrayList;

public final class ChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
    public final ArrayList selections;

    public ChoiceListener(ArrayList selections) { this.selections = selections; }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
        Pair selection = (Pair)selections.get(which);
        Pair updated = Pair.create((String) selection.first, Boolean.valueOf(isChecked));
        selections.set(which, updated);
    }
}
