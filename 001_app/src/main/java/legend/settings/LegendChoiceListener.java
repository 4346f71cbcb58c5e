/*
 * Single-choice handler for picking a legend. The clicked position indexes choices. The chosen
 * key, and the legend LegendManager holds for it, are stored on the activity. Then the summary
 * text and the list adapter are refreshed, and the dialog closes.
 */
package legend.settings;

import android.content.DialogInterface;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.legend.LegendSettingsActivity;

public final class LegendChoiceListener implements DialogInterface.OnClickListener {
    public final String[] choices;
    public final LegendSettingsActivity activity;

    public LegendChoiceListener(LegendSettingsActivity activity, String[] choices) {
        this.activity = activity;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE and is skipped, since it is not a list position
        // and cannot index choices.
        if(which != -1) {
            String s = this.choices[which];
            LegendSettingsActivity ctx = this.activity;
            ctx.selectedKey = s;
            ctx.selectedLegend = LegendManager.instance.legends.get(s);
            ((TextView)ctx.findViewById(R.id.choose_summary)).setText(ctx.selectedKey);
            // The adapter is refreshed after selectedLegend is set, so the list shows the new
            // legend.
            ctx.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }

    }



}
