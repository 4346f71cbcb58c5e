package com.zaldelia.nsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.callback.AdvancedCallback;
import app.testcase.ui.PlaybackControlFragment;

import com.google.android.material.navigation.NavigationView;
import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.legend.LegendSettingsActivity;
import com.zaldelia.start.Start;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.Workspace;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest {
    AdvancedActivity activity;

    @Before
    public void start() throws Exception {
        Start.launch(true);
        activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
    }

    String nextActivity() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void pagesFollowTheRadioTechnologyOfARecording() throws Exception {
        Workspace.instance.close();
        Workspace.instance.open(new DataSource(Recording.open(new StringReader("1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
                + "1\tCommon::Radio::Radio_Technology_Mode\t1\t256\n"))));
        Workspace.instance.seekToEnd();
        Workspace.instance.seekTo(1, null);

        assertEquals(6, activity.pagerAdapter.technology);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(activity.pagerAdapter.sequence.getFragments(6).size(), pager.getAdapter().getCount());
    }

    @Test
    public void aPickedLogFileLoadsAndPlaysBack() throws Exception {
        byte[] log = ("UEMask=16\n1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n1\tCommon::Radio::Radio_Technology_Mode\t1\t256\n"
                + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:01.000Z\n").getBytes(StandardCharsets.UTF_8);
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Adrive.log");
        RoboCursor document = new RoboCursor();
        document.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE));
        document.setResults(new Object[][] {{"drive.log", (long) log.length}});
        shadowOf(activity.getContentResolver()).setCursor(picked, document);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(log));
        // what the drawer's log choice runs with the document picked (the choice itself waits for a subscription)
        new AdvancedCallback(activity, 4).onActivityResult(picked);
        Start.waitFor(50, () -> activity.findViewById(R.id.wait_progress_layout).getVisibility() != View.VISIBLE);

        PlaybackControlFragment bar = (PlaybackControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.playback_control_fragment_id);
        assertEquals("drive.log", bar.descriptionView.getText().toString());
        assertEquals(6, activity.pagerAdapter.technology);
        bar.getView().findViewById(R.id.playback_reward_500ms).performClick();
        assertEquals(1, Workspace.instance.currentKey);
    }

    @Test
    public void menusOpenTheirScreensAndKeepTheSubscriptionGate() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_freeze_pause).isVisible());
        assertFalse(menu.findItem(R.id.menu_open_new_test).isVisible());
        assertTrue(menu.findItem(R.id.menu_purchase).isVisible());

        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        assertEquals(SettingsActivity.class.getName(), nextActivity());
        shadowOf(activity).clickMenuItem(R.id.menu_purchase);
        assertEquals(PurchaseActivity.class.getName(), nextActivity());
        shadowOf(activity).clickMenuItem(R.id.menu_online_help);
        assertEquals(Intent.ACTION_VIEW, nextActivity());
        shadowOf(activity).clickMenuItem(R.id.menu_contact);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerGatesTheLogAndTestCasesAndManagesCellsAndLegends() {
        NavigationView drawer = activity.findViewById(R.id.navigation_drawer);
        drawer.getMenu().performIdentifierAction(R.id.menu_load_logfile, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        drawer.getMenu().performIdentifierAction(R.id.menu_testcase_script, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        drawer.getMenu().performIdentifierAction(R.id.menu_cell_unload, 0);
        assertEquals(activity.getString(R.string.menu_cell_unload_summary), LauncherActivityTest.message());
        drawer.getMenu().performIdentifierAction(R.id.menu_attribute_setting, 0);
        assertEquals(LegendSettingsActivity.class.getName(), nextActivity());
    }

    @Test
    public void stopShowsTheWaitUntilTheTestHasStopped() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_stop);
        Start.waitFor(5, () -> activity.findViewById(R.id.wait_progress_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.tips_stop_test_waiting), ((TextView) activity.findViewById(R.id.wait_progress_tips)).getText().toString());
        Start.waitFor(50, () -> activity.findViewById(R.id.wait_progress_layout).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.wait_progress_layout).getVisibility());
    }
}
