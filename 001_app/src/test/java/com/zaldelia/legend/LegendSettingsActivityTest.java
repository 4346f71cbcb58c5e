package com.zaldelia.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.LegacyFieldFormat;

import java.util.ArrayList;
import java.util.Arrays;

import legend.settings.ParameterValue;
import legend.settings.ScoredEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LegendSettingsActivityTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void load() {
        LegendManager.initialize(context);
        LegendManager.instance.load(context);
    }

    static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(LegendSettingsActivity activity, int position) {
        ListView list = activity.findViewById(R.id.color_list);
        return list.getAdapter().getView(position, null, list);
    }

    static ArrayList<Double> values(ParameterValue legend) {
        ArrayList<Double> values = new ArrayList<>();
        for (ScoredEntry node : legend.values.nodes) values.add(node.value);
        return values;
    }

    @Test
    public void editedLegendIsSavedAndLoadedAgain() {
        LegendSettingsActivity activity = Robolectric.buildActivity(LegendSettingsActivity.class).setup().get();
        activity.findViewById(R.id.choose_title).performClick();
        String[] keys = LegendManager.instance.legends.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        shadowOf(dialog().getListView()).performItemClick(Arrays.asList(keys).indexOf("LTE_RSRP"));
        assertEquals("LTE_RSRP", activity.selectedKey);

        row(activity, 0).findViewById(R.id.ivLegendNodeAdd).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.input_text)).setText("-95");
        ok(add);
        assertEquals(Arrays.asList(-44.0, -80.0, -90.0, -95.0, -100.0, -110.0), values(activity.selectedLegend));

        row(activity, 4).findViewById(R.id.tvLegendColor).performClick(); // the swatch beside -90
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onColorSelected(20, Color.BLUE);

        row(activity, 2).findViewById(R.id.ivLegendNodeRemove).performClick(); // node -95, beside -100
        ok(dialog());

        LegendManager again = new LegendManager(LegendManager.instance.directory);
        again.load(context);
        LegacyFieldFormat rsrp = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSRP_PCell");
        assertEquals(Arrays.asList(-44.0, -80.0, -90.0, -100.0, -110.0), values(again.legends.get("LTE_RSRP")));
        assertEquals(Color.BLUE, (int) again.getColor(rsrp, -85));

        shadowOf(activity).clickMenuItem(R.id.menu_legend_reset_selected);
        assertEquals(0xFF80FF00, (int) LegendManager.instance.getColor(rsrp, -85));
    }

    @Test
    public void eachRowShowsTheColourTheMapDrawsFromItsLabel() {
        LegendSettingsActivity activity = Robolectric.buildActivity(LegendSettingsActivity.class).setup().get();
        LegacyFieldFormat rxLev = new LegacyFieldFormat("GSM::Downlink_Measurements::ServRxLevSub");
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            labels.add(((TextView) row(activity, i).findViewById(R.id.textViewValue)).getText().toString());
            ScoredEntry swatch = (ScoredEntry) row(activity, i).findViewById(R.id.tvLegendColor).getTag(); // shown and edited
            assertEquals((int) LegendManager.instance.getColor(rxLev, Double.parseDouble(labels.get(i))), swatch.index);
        }
        assertEquals(Arrays.asList("-120", "-100", "-90", "-80", "-70"), labels);
        assertEquals(0xFFFF0000, ((ScoredEntry) row(activity, 0).findViewById(R.id.tvLegendColor).getTag()).index);
    }

    @Test
    public void colourAndProgressFollowTheNodesAndBounds() {
        LegendManager legends = LegendManager.instance;
        LegacyFieldFormat rsrp = new LegacyFieldFormat("LTE::Downlink_Measurements::LTE_RSRP_PCell");
        assertEquals(0xFFFF8000, (int) legends.getColor(rsrp, -110));
        assertEquals(0xFFFF0000, (int) legends.getColor(rsrp, -140));
        assertEquals(0xFFFFFF00, (int) legends.getColor(rsrp, -95.5));
        assertEquals(0xFF00C000, (int) legends.getColor(rsrp, -20));
        assertEquals(0.5f, legends.getProgress(rsrp, -92), 0.001f);
        assertEquals(1f, legends.getProgress(rsrp, 0), 0f);
        assertNull(legends.getColor(new LegacyFieldFormat("LTE::Unknown"), -90));
    }

    @Test
    public void nodeOutsideTheBoundsIsRefused() {
        LegendSettingsActivity activity = Robolectric.buildActivity(LegendSettingsActivity.class).setup().get();
        row(activity, 0).findViewById(R.id.ivLegendNodeAdd).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.input_text)).setText("-5");
        ok(add);
        assertEquals(5, activity.selectedLegend.values.nodes.size());
    }
}
