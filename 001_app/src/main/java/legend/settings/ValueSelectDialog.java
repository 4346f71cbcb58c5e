/*
 * Lets the user pick a presentation (MapData) for one preference key and saves the choice.
 * showDialog lists every regular presentation and one more entry for the current selection.
 * Picking an advanced entry opens a second list of advanced presentations, whose clicks go to
 * ValueSelectListener. Both paths set selected and then call saveSelection. saveSelection writes
 * the name to the default SharedPreferences under the callback's key, then reports the new value
 * to the callback.
 */
package legend.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

import com.zaldelia.QuickTest.R;
import com.zaldelia.legend.Presentation.PresentationManager;

import java.util.ArrayList;

public final class ValueSelectDialog {
    /**
     * The callback supplies the preference key and receives each new selection.
     */
    public final ValueSelectDialog.ValueCallback listener;
    public final Context context;
    /**
     * The current choice. showDialog and saveSelection read its fields, so it must not be null.
     */
    public presentation.MapData selected;

    public ValueSelectDialog(Context ctx, presentation.MapData proc, ValueSelectDialog.ValueCallback handler) {
        this.listener = handler;
        this.context = ctx;
        this.selected = proc;
    }

    public final void saveSelection() {
        ValueSelectDialog.ValueCallback handler = this.listener;
        String key = handler.getKey();
        Context ctx = this.context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        presentation.MapData proc = this.selected;
        String value = proc.name;
        // Advanced names are saved as the advanced-key string resource, then "::", then the name.
        // Regular names are saved as they are.
        if (proc.advanced) {
            String prefix = ctx.getString(R.string.map_setting_key_common_advanced);
            // apply queues the write asynchronously and does not report failure.
            preferences.edit().putString(key, prefix + "::" + value).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
        handler.onValueSelected(this.selected);
    }

    public final void showDialog() {
        final Context conex = this.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(conex);
        builder.setTitle(R.string.map_setting_select_value_element);
        PresentationManager presm = PresentationManager.instance;
        final ArrayList list = new ArrayList();

        for (presentation.MapData curr : presm.presentations) {
            list.add(curr);
        }

        presentation.MapData curr = this.selected;
        String current = curr.name;
        // An advanced current selection is appended itself, so it shows and can be checked.
        // Otherwise a new MapData(0) is appended in its place.
        if(!curr.advanced) {
            curr = new presentation.MapData(0);
        }

        list.add(curr);
        int index = -1;

        // There is no break, so the last matching name wins. If nothing matches, index stays -1
        // and no item starts checked.
        for(int pos = 0; pos < list.size(); pos++) {
            if(((presentation.MapData)list.get(pos)).name.equals(current)) {
                index = pos;
            }
        }

        // ArrayAdapter shows each MapData through its toString.
        final ArrayAdapter adapter = new ArrayAdapter(conex, android.R.layout.simple_list_item_single_choice, list);
        builder.setSingleChoiceItems(adapter, index, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                presentation.MapData selected = (presentation.MapData)list.get(which);
                // An advanced entry closes this list and opens the nested list of advanced
                // presentations.
                if(selected.advanced) {
                    dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // OK only closes the nested dialog. Selection happens through item clicks.
                    builder.setPositiveButton(android.R.string.ok, new NoOpClickListener());
                    PresentationManager presm = PresentationManager.instance;
                    ArrayList advancedProcs = new ArrayList();

                    for (presentation.MapData adv : presm.advancedPresentations) {
                        advancedProcs.add(adv);
                    }

                    String[] advancedProcNames = new String[advancedProcs.size()];
                    int nested_index = -1;

                    // As in the outer list, the last name that matches the current selection is
                    // pre-checked, or none if nothing matches (-1).
                    for(int i = 0; i < advancedProcs.size(); i++) {
                        String advancedProcName = ((presentation.MapData)advancedProcs.get(i)).name;
                        advancedProcNames[i] = advancedProcName;
                        if(ValueSelectDialog.this.selected.name.equals(advancedProcName)) {
                            nested_index = i;
                        }
                    }

                    builder.setSingleChoiceItems(advancedProcNames, nested_index, new ValueSelectListener(ValueSelectDialog.this, advancedProcs));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.setTitle(R.string.map_setting_select_value_element);
                    builder.show();
                } else if(!selected.name.equals(ValueSelectDialog.this.selected.name)) {
                    ValueSelectDialog.this.selected = selected;
                    saveSelection();
                    dialog.dismiss();
                }

            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Implemented by the caller to give the preference key and receive the saved MapData.
     */
    public interface ValueCallback {
        String getKey();

        void onValueSelected(presentation.MapData value);
    }
}
