/*
 * Edits the color legends kept by LegendManager.instance, one at a time, chosen by key and
 * starting at "GSM_RxLev". The inner adapter shows the chosen legend as rows of colored ranges
 * plus a top row for the upper bound. The chooser dialog, the two reset menu items and the per-row
 * color, add and remove buttons all act on selectedLegend. Each edit saves through the manager and
 * calls notifyDataSetChanged on adapter. editingNode carries the entry being recolored from the
 * button click to onColorSelected.
 */
package com.zaldelia.legend;

import app.testcase.ui.ThemeUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.zaldelia.QuickTest.R;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import app.base.ActivityHost;

import legend.settings.LegendChoiceListener;
import legend.settings.LegendViews;
import legend.settings.ParameterValue;
import legend.settings.ScoredEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LegendSettingsActivity extends ActivityHost implements ColorPickerDialogListener {
    /**
     * Key into LegendManager.instance.legends; onCreate looks up selectedLegend with it and the
     * chooser pre-checks the matching item.
     */
    public String selectedKey;
    /**
     * Null until onCreate, and stays null when the map has no entry for selectedKey; the adapter
     * then reports zero rows and the reset-selected item does nothing.
     */
    public ParameterValue selectedLegend;

    /**
     * The final fields adapter and chooseListener are assigned here, so both exist before onCreate
     * wires them to views.
     */
    public LegendSettingsActivity() {
        this.selectedKey = "GSM_RxLev";
        this.selectedLegend = null;
        this.adapter = new ColorListAdapter();
        this.chooseListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                HashMap<String, ParameterValue> legends = LegendManager.instance.legends;
                String[] entryValues;
                // An empty map leaves entryValues null, so a click opens nothing.
                if (legends.size() == 0) {
                    entryValues = null;
                } else {
                    Object[] keys = legends.keySet().toArray();
                    entryValues = new String[keys.length];
                    int j = 0;
                    for (Object key : keys) {
                        entryValues[j++] = (String) key;
                    }
                }

                if (entryValues != null && entryValues.length > 0) {
                    // Keys are listed alphabetically; if selectedKey is not among them,
                    // currentIndex stays -1 and no item starts checked.
                    Arrays.sort(entryValues);
                    String[] entries = new String[entryValues.length];
                    int currentIndex = -1;
                    for (int i = 0; i < entryValues.length; i++) {
                        entries[i] = entryValues[i];
                        if (entries[i].equals(selectedKey)) {
                            currentIndex = i;
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(LegendSettingsActivity.this);
                    builder.setTitle(R.string.legend_customize_choose_elements);
                    // Titles and values are the same sorted key strings. LegendChoiceListener
                    // receives the same array, so its indexes match the list items. Shown as a
                    // single-choice list with currentIndex pre-checked.
                    builder.setSingleChoiceItems(entries, currentIndex, new LegendChoiceListener(LegendSettingsActivity.this, entries));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }
            }
        };
        this.editingNode = null;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar's Up arrow behaves like Back, and returning true marks the event handled.
        onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legend_settings_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        setTitle(R.string.legend_customize_ranges);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        TextView chooseTitle = (TextView) findViewById(R.id.choose_title);
        TextView chooseSummary = (TextView) findViewById(R.id.choose_summary);
        View column = findViewById(R.id.column_1);
        // Title, summary and the surrounding column all open the same chooser.
        chooseTitle.setOnClickListener(chooseListener);
        chooseSummary.setOnClickListener(chooseListener);
        column.setOnClickListener(chooseListener);
        // Set before the adapter is attached, so the first refresh counts the legend's rows.
        selectedLegend = LegendManager.instance.legends.get(selectedKey);
        ListView listView = (ListView) findViewById(R.id.color_list);
        listView.setAdapter(adapter);
        ((TextView) findViewById(R.id.choose_summary)).setText(selectedKey);
        adapter.notifyDataSetChanged();

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.legend_setting_menu, menu);
        // Icons from the menu resource are tinted with the theme's colorControlNormal value.
        int controlNormal = ThemeUtils.getThemeColor(this, R.attr.colorControlNormal);
        ThemeUtils.tintMenuIcons(controlNormal, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Overwrites every legend with its default through copyFrom and saves each one, then
            // deletes legend_colorsets.xml in the manager's directory and refreshes the list.
            case R.id.menu_legend_reset_all: {
                LegendManager manager = LegendManager.instance;
                HashMap<String, ParameterValue> legends = manager.legends;
                for (String key : legends.keySet()) {
                    ParameterValue legend = legends.get(key);
                    // Skips a legend whose name field is not itself a key of the map; the loop's
                    // own key is not what is checked.
                    if (!manager.legends.containsKey(legend.name)) {
                        continue;
                    }
                    legend.copyFrom(manager.defaults.get(legend.name));
                    manager.save(legend);
                }
                String path = manager.directory + "/legend_colorsets.xml";
                // The result of delete is not checked and any exception is swallowed; by then each
                // legend has already been saved.
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    // ignored
                }
                adapter.notifyDataSetChanged();
                return true;
            }
            // Acts only when a legend is loaded; the adapter is refreshed even if the legend's
            // name is missing from the map and nothing was reset.
            case R.id.menu_legend_reset_selected: {
                if (selectedLegend != null) {
                    LegendManager manager = LegendManager.instance;
                    if (manager.legends.containsKey(selectedLegend.name)) {
                        selectedLegend.copyFrom(manager.defaults.get(selectedLegend.name));
                        manager.save(selectedLegend);
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
            default:
        }
        // Other items, including the home item, fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Single adapter for the list; getView reads selectedLegend directly, so a refresh is enough
     * after any change to that legend.
     */
    public final ColorListAdapter adapter;
    public final View.OnClickListener chooseListener;
    /**
     * Entry whose color is being edited, set by a row's color button just before the picker opens
     * and read by onColorSelected; null until then.
     */
    public ScoredEntry editingNode;

    @Override
    public final void onColorSelected(int dialogId, int color) {
        // The chosen color goes into the entry's index field, which getView later reads as the
        // swatch background. dialogId is not checked, so any picker result lands on editingNode.
        editingNode.index = color;
        adapter.notifyDataSetChanged();
        LegendManager.instance.save(selectedLegend);
    }

    /**
     * Dismissing without a choice leaves editingNode and the legend unchanged.
     */
    @Override
    public final void onDialogDismissed(int dialogId) {
    }

    /**
     * One row per node plus a final top row; every row is rebuilt from selectedLegend on each
     * getView call.
     */
    public final class ColorListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (selectedLegend == null) return 0;
            // When values is null the count is 1: only the top row.
            if (selectedLegend.values == null) return 1;
            // For example, 4 nodes give 5 rows: positions 0 to 3 for nodes and 4 for the top row.
            return ((ArrayList) selectedLegend.values.nodes).size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // Items and ids are not used; getView reads the legend itself.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The last position is the top row, which shows only the upper bound formatted with no
            // decimal places.
            if (position == getCount() - 1) {
                // Top
                String upperText = String.format("%.0f", selectedLegend.upperBound);
                // A new view is inflated for every row; the convertView passed in is never reused.
                convertView = LayoutInflater.from(LegendSettingsActivity.this).inflate(R.layout.legend_setting_item_top, null);
                TextView tvTopDetails = (TextView) convertView.findViewById(R.id.tvDetails);
                tvTopDetails.setText(upperText);
            } else {
                convertView = LayoutInflater.from(LegendSettingsActivity.this).inflate(R.layout.legend_setting_item, null);
                Button tvLegendColor = (Button) convertView.findViewById(R.id.tvLegendColor);
                TextView textViewValue = (TextView) convertView.findViewById(R.id.textViewValue);
                int count = ((ArrayList) selectedLegend.values.nodes).size();
                String lowerText;
                // Trace with 4 nodes: position 0 gives pos 4, outside 0..3, so the label is
                // lowerBound and the color comes from node 3. Position 3 gives pos 1, so the label
                // is node 1's value and the color comes from node 0. Each row shows the color of
                // node count-1-position, labeled with the next node's value, or with the lower
                // bound on the first row.
                int pos = count - position;
                lowerText = String.format("%.0f", (pos >= 0) && (pos < count)
                        ? selectedLegend.values.getNode(pos).value
                        : selectedLegend.lowerBound);
                pos--;
                ScoredEntry node = selectedLegend.values.getNode(pos);
                int color = node.index;
                tvLegendColor.setBackgroundColor(color);
                // The node is stored as the tag so the click handler knows which entry to recolor.
                tvLegendColor.setTag(node);

                textViewValue.setText(lowerText);

                View ivLegendNodeRemove = convertView.findViewById(R.id.ivLegendNodeRemove);
                // The row's node is found in the list with equals; only the entry at list index 0
                // has its remove button hidden, and INVISIBLE keeps its space in the row layout.
                int index = -1;
                for (int j = 0; j < ((ArrayList) selectedLegend.values.nodes).size(); j++) {
                    if (node.equals(((ArrayList) selectedLegend.values.nodes).get(j))) {
                        index = j;
                        break;
                    }
                }

                if (index == 0) {
                    ivLegendNodeRemove.setVisibility(View.INVISIBLE);
                }
                ivLegendNodeRemove.setTag(node);

                tvLegendColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View callView) {
                        LegendSettingsActivity activity = LegendSettingsActivity.this;
                        Object tag = callView.getTag();
                        if (tag == null) {
                            return;
                        }
                        // Remembered so onColorSelected can apply the picked color to this entry.
                        editingNode = (ScoredEntry) tag;
                        // Presets are the five rank colors from LegendViews followed by the first
                        // 19 material colors, 24 in all.
                        int[] colors = new int[24];
                        colors[0] = LegendViews.getRankColor(activity, 1);
                        colors[1] = LegendViews.getRankColor(activity, 2);
                        colors[2] = LegendViews.getRankColor(activity, 3);
                        colors[3] = LegendViews.getRankColor(activity, 4);
                        colors[4] = LegendViews.getRankColor(activity, 5);
                        for (int j = 0; j < 19; j++)
                            colors[5 + j] = ColorPickerDialog.MATERIAL_COLORS[j];
                        // The bundle keys are read by the picker as its arguments; "id" 20 comes
                        // back as dialogId, and "color" preselects the swatch color captured when
                        // this row was built.
                        ColorPickerDialog colorDialog = new ColorPickerDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", 20);
                        bundle.putInt("dialogType", 1);
                        bundle.putInt("color", color);
                        bundle.putIntArray("presets", colors);
                        bundle.putBoolean("alpha", false);
                        bundle.putBoolean("allowCustom", true);
                        bundle.putBoolean("allowPresets", true);
                        bundle.putInt("dialogTitle", R.string.cpv_default_title);
                        bundle.putBoolean("showColorShades", true);
                        bundle.putInt("colorShape", 1);
                        bundle.putInt("presetsButtonText", R.string.cpv_presets);
                        bundle.putInt("customButtonText", R.string.cpv_custom);
                        bundle.putInt("selectedButtonText", R.string.cpv_select);
                        colorDialog.setArguments(bundle);
                        colorDialog.show(activity.getSupportFragmentManager(), "color-picker-dialog");
                    }
                });

                convertView.findViewById(R.id.ivLegendNodeAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View callView) {
                        LegendSettingsActivity activity = LegendSettingsActivity.this;
                        // The legend's current bounds become both the dialog title values and the
                        // exclusive range that AddNodeListener enforces.
                        double min = selectedLegend.lowerBound;
                        double max = selectedLegend.upperBound;

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                        builder.setTitle(String.format(getString(R.string.legend_add_node), max, min));

                        View view = LayoutInflater.from(activity).inflate(R.layout.input_text_dialog, null);
                        EditText editText = (EditText) view.findViewById(R.id.input_text);
                        // signed number input
                        editText.setInputType(4098);
                        builder.setView(view);

                        builder.setNegativeButton(android.R.string.cancel, null);
                        // Arguments follow the listener's constructor order, upper bound before
                        // lower bound; the node is added only when OK is pressed.
                        builder.setPositiveButton(android.R.string.ok, new AddNodeListener(activity, editText, max, min));

                        builder.show();
                    }
                });

                convertView.findViewById(R.id.ivLegendNodeRemove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View callView) {
                        LegendSettingsActivity activity = LegendSettingsActivity.this;
                        Object tag = callView.getTag();
                        if (tag == null)
                            return;
                        ScoredEntry entry = (ScoredEntry) tag;
                        // The entry is found again by equals, and the click is ignored if it is no
                        // longer in the list.
                        int index = -1;
                        for (int j = 0; j < ((ArrayList) selectedLegend.values.nodes).size(); j++) {
                            if (entry.equals(((ArrayList) selectedLegend.values.nodes).get(j))) {
                                index = j;
                                break;
                            }
                        }
                        if (index < 0)
                            return;

                        // Index 0 cannot be removed; this guard shows a message even though that
                        // row's button is hidden.
                        if (index == 0) {
                            Toast.makeText(activity, R.string.message_remove_node_error, Toast.LENGTH_LONG).show();
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(String.format(getString(R.string.message_remove_node), entry.value));

                        builder.setNegativeButton(android.R.string.cancel, null);
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        // Removal, saving and refresh happen only after OK, inside
                        // RemoveNodeListener.
                        builder.setPositiveButton(android.R.string.ok, new RemoveNodeListener(activity, entry));
                        builder.show();
                    }
                });
            }

            return convertView;
        }
    }
}
