/*
 * Handles OK in the add-node dialog by parsing the dialog's text as a double. A value outside the
 * exclusive bounds gets a range toast. Any other value becomes a red entry in the activity's
 * selected legend, then the list is refreshed and the legend saved. A parse error, or any
 * exception thrown while adding or saving, shows the invalid-number toast.
 */
package com.zaldelia.legend;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldelia.QuickTest.R;

import legend.settings.ScoredEntry;

public final class AddNodeListener implements DialogInterface.OnClickListener {

    public final LegendSettingsActivity activity;
    public final EditText input;
    public final double upperBound;
    public final double lowerBound;

    public AddNodeListener(LegendSettingsActivity activity, EditText input, double upperBound, double lowerBound) {
        this.activity = activity;
        this.input = input;
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString();
        try {
            double value = Double.valueOf(text);
            // Both bounds are excluded: with bounds -40 and -110, -75 passes but -40 and -110
            // fail, and NaN fails both comparisons.
            if (!(value < upperBound && value > lowerBound)) {
                Toast.makeText(activity, R.string.legend_message_error_range, Toast.LENGTH_LONG).show();
                return;
            }
            ScoredEntry entry = new ScoredEntry(value, Color.RED);
            activity.selectedLegend.values.addNode(entry);
            activity.adapter.notifyDataSetChanged();
            LegendManager.instance.save(activity.selectedLegend);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.legend_message_error_invalid_number, Toast.LENGTH_LONG).show();
        }
    }
}
