package com.zaldelia.nsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.callback.LocalTestService;
import app.gprs.GsmDedicatedChannelsPage;
import app.map.ClusterManager;
import app.map.OutdoorMapFragment;
import app.ui.WorkspaceFragment;
import app.callback.AdvancedCallback;
import app.testcase.ui.PlaybackControlFragment;

import com.google.android.material.navigation.NavigationView;
import com.zaldelia.Indoor.IndoorNavigatorFragment;
import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.legend.LegendSettingsActivity;
import com.zaldelia.start.Start;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.UiCallbackHandler;
import com.zaldelia.sys.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import overview.OverviewFragmentTest;
import java.io.ByteArrayInputStream;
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

    /** Hands the drawer's log choice a picked document (the choice itself waits for a subscription). */
    void pick(String name, String content) throws Exception {
        byte[] log = content.getBytes(StandardCharsets.UTF_8);
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + name);
        RoboCursor document = new RoboCursor();
        document.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE));
        document.setResults(new Object[][] {{name, (long) log.length}});
        shadowOf(activity.getContentResolver()).setCursor(picked, document);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(log));
        new AdvancedCallback(activity, 4).onActivityResult(picked);
        Start.waitFor(50, () -> activity.findViewById(R.id.wait_progress_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aPickedLogFileLoadsAndPlaysBack() throws Exception {
        // no UEMask line: the recording's own modules (module 1) are shown
        pick("drive.log", "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n1\tCommon::Radio::Radio_Technology_Mode\t1\t256\n"
                + "2\tCommon::Timestamp\t1\t2024-05-01T10:00:01.000Z\n");

        PlaybackControlFragment bar = (PlaybackControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.playback_control_fragment_id);
        assertEquals("drive.log", bar.descriptionView.getText().toString());
        assertEquals(1, Workspace.instance.currentModule);
        assertEquals(6, activity.pagerAdapter.technology);
        bar.getView().findViewById(R.id.playback_reward_500ms).performClick();
        assertEquals(1, Workspace.instance.currentKey);
    }

    @Test
    public void aPickedFileThatIsNoLogIsRefused() throws Exception {
        pick("settings.txt", "map_cell_zoom=10\nscreenAlwaysOn=true\n");
        assertEquals(activity.getString(R.string.open_file_failed, "settings.txt"), LauncherActivityTest.message());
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

    /** Shows the page of that class among the current technology's pages. */
    <T extends WorkspaceFragment> T show(Class<T> type) throws InterruptedException {
        List<WorkspaceFragment> pages = activity.pagerAdapter.sequence.getFragments(activity.pagerAdapter.technology);
        T page = type.cast(pages.stream().filter(type::isInstance).findFirst().get());
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(pages.indexOf(page));
        Start.waitFor(1, () -> true);
        return page;
    }

    static ClusterManager track(OutdoorMapFragment map) {
        for (Overlay overlay : ((MapView) map.requireView().findViewById(R.id.mapview)).getOverlays())
            if (overlay instanceof ClusterManager) return (ClusterManager) overlay;
        return null;
    }

    /** Samples with a GPS fix and a value at keys 1 to fixes, of the given technology mode (module 1). */
    static String fixes(int fixes, int mode, String value) {
        StringBuilder text = new StringBuilder("UEMask=16\n1\tCommon::Radio::Radio_Technology_Mode\t1\t" + mode + "\n");
        for (int key = 1; key <= fixes; key++)
            text.append(key + "\tCommon::Timestamp\t1\t2024-05-01T10:00:0" + key + ".000Z\n"
                    + key + "\tCommon::Location::Location_Latitude\t0\t" + (30 + key / 1000.0) + "\n"
                    + key + "\tCommon::Location::Location_Longitude\t0\t120.0\n"
                    + key + "\tCommon::Location::Location_Accuracy\t0\t5.0\n"
                    + key + "\t" + value + "\t1\t" + (-75 - 10 * key) + "\n");
        return text.toString();
    }

    @Test
    public void aLiveTestDrawsTheOutdoorTrackAndTheIndoorFloorPlanAndPins() throws Exception {
        File plan = new File(activity.getExternalFilesDir("info"), "plan.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File feed = File.createTempFile("feed", ".txt");
        Files.writeString(feed.toPath(), fixes(6, 256, "LTE::Downlink_Measurements::LTE_RSRP_PCell"));
        System.setProperty("zaldelia.engine.feed", feed.getPath());
        try {
            LocalTestService service = (LocalTestService) TestService.getInstance();
            service.stopLocalTest();
            service.startLocalTest();
            Start.waitFor(30, () -> activity.pagerAdapter.technology == 6);
        } finally {
            System.clearProperty("zaldelia.engine.feed");
            feed.delete();
        }
        ClusterManager track = track(show(OutdoorMapFragment.class));
        assertEquals(6, track.items.size());
        for (int key = 1; key <= 6; key++)
            assertEquals(LegendManager.instance.getColor(track.provider.metrics.get("LTE"), -75 - 10 * key),
                    (Integer) ((ShapeDrawable) track.items.get(key - 1).getMarker(0)).getPaint().getColor());

        // The user picks a floor plan and adds a pinpoint; the next polls show both.
        IndoorNavigatorFragment indoor = show(IndoorNavigatorFragment.class);
        indoor.onActivityResult(1026, Activity.RESULT_OK, new Intent().setData(FileProvider.getUriForFile(activity, "com.zaldelia.QuickTest.fileprovider", plan)));
        Start.waitFor(40, () -> indoor.imageView.getDrawable() != null);
        assertNotNull(indoor.imageView.getDrawable());
        indoor.requireView().findViewById(R.id.buttonAdd).performClick();
        Start.waitFor(40, () -> indoor.pinpointStore.points.size() == 1);
        assertEquals(1, indoor.pinpointStore.points.size());
    }

    @Test
    public void pagesCatchUpWithALogOpenedWhileTheyWerePaused() throws Exception {
        // Each log is opened as the drawer's log loading hands on what OpenFileTask read.
        String rxLev = "GSM::Downlink_Measurements::ServRxLevSub";
        new UiCallbackHandler(activity, 1, "a.log").onResult(new DataSource(Recording.open(new StringReader(fixes(2, 0, rxLev)
                + OverviewFragmentTest.samples(1, "GSM::Downlink_Measurements::C2I_Set_", "ARFCN Band Timeslot RxLev", "Value", "[621]")))));
        assertTrue(OverviewFragmentTest.shown(show(GsmDedicatedChannelsPage.class)).contains("621|"));
        assertEquals(2, track(show(OutdoorMapFragment.class)).items.size());

        new UiCallbackHandler(activity, 1, "b.log").onResult(new DataSource(Recording.open(new StringReader(fixes(3, 0, rxLev)
                + OverviewFragmentTest.samples(1, "GSM::Downlink_Measurements::C2I_Set_", "ARFCN Band Timeslot RxLev", "Value", "[721]")))));
        assertEquals(3, track(show(OutdoorMapFragment.class)).items.size());
        String rows = OverviewFragmentTest.shown(show(GsmDedicatedChannelsPage.class));
        assertTrue(rows, rows.contains("721|") && !rows.contains("621|"));
    }
}
