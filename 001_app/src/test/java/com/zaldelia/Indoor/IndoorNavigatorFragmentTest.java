package com.zaldelia.Indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.widget.EditText;

import androidx.documentfile.provider.DocumentFile;

import androidx.fragment.app.FragmentActivity;

import app.callback.LocalTestService;
import app.indoor.IndoorImageInfo;

import com.zaldelia.QuickTest.R;
import com.zaldelia.engine.Recording;
import com.zaldelia.legend.LegendManager;
import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.DataSource;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import pinpoint.PointLogger;

@RunWith(RobolectricTestRunner.class)
public class IndoorNavigatorFragmentTest {
    @After
    public void close() {
        Workspace.instance.close();
        Workspace.instance.listeners.clear();
    }

    static IndoorNavigatorFragment show(FragmentActivity activity) throws Exception {
        LegendManager.initialize(activity);
        LegendManager.instance.load(activity);
        File plan = new File(activity.getCacheDir(), "floor.png");
        try (FileOutputStream out = new FileOutputStream(plan)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Workspace.instance.open(new DataSource(Recording.open(new StringReader(
                "1\tCommon::Timestamp\t1\t2024-05-01T10:00:00.000Z\n"
                + "1\tCommon::Indoor::Indoor_FloorPlanFile\t0\t/elsewhere/floor.png\n"
                + "2\tCommon::Indoor::Indoor_Pinpoint_X\t0\t10.0\n2\tCommon::Indoor::Indoor_Pinpoint_Y\t0\t20.0\n"
                + "2\tCommon::Indoor::Indoor_Pinpoint_Index\t0\t1.0\n"
                + "3\tLTE::Downlink_Measurements::LTE_RSRP_PCell\t1\t-85\n"
                + "4\tCommon::Indoor::Indoor_Pinpoint_X\t0\t110.0\n4\tCommon::Indoor::Indoor_Pinpoint_Y\t0\t20.0\n"
                + "4\tCommon::Indoor::Indoor_Pinpoint_Index\t0\t2.0\n"))));
        IndoorNavigatorFragment fragment = new IndoorNavigatorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void replayShowsFloorPlanPinpointsAndColoursAndARouteIsWalked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndoorNavigatorFragment fragment = show(activity);
        Workspace.instance.dispatchUpdate(4, (short) 1, true, null);
        assertNotNull(fragment.imageView.getDrawable());
        assertEquals(Arrays.asList(new Point(10, 20), new Point(110, 20)), fragment.pinpointStore.points);
        assertEquals(Arrays.asList(0xFF80FF00), fragment.pinpointStore.routes.get(0));
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_indoor_select_value_element));
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(new Point(10, 20), new Point(110, 20)), fragment.pinpointStore.points);

        PointLogger.count = 0;
        fragment.mode = 1;
        fragment.updateActionButtons();
        fragment.getView().findViewById(R.id.buttonAdd).performClick();
        assertEquals(1, PointLogger.count);

        fragment.route = new IndoorImageInfo();
        fragment.route.points.addAll(Arrays.asList(new Point(1, 1), new Point(2, 2), new Point(3, 3)));
        fragment.route.selectedIndex = 0;
        fragment.mode = 2;
        fragment.updateActionButtons();
        fragment.getView().findViewById(R.id.buttonNext).performClick();
        fragment.getView().findViewById(R.id.buttonNext).performClick();
        assertEquals(2, fragment.route.selectedIndex);
        assertTrue(!fragment.getView().findViewById(R.id.buttonNext).isEnabled());
        fragment.getView().findViewById(R.id.buttonAdd).performClick();
        assertEquals(2, PointLogger.count);
    }

    @Test
    public void builtRouteIsSavedLoadedAndExported() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        Application.current = new Application(launcher);
        TestService.setInstance(new LocalTestService(launcher.getApplication(), false));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IndoorNavigatorFragment fragment = show(activity);
        Workspace.instance.dispatchUpdate(4, (short) 1, true, null);

        fragment.route = new IndoorImageInfo();
        fragment.route.name = "hall";
        fragment.updateRoute(new File(activity.getCacheDir(), "floor.png").getPath(), true);
        fragment.route.points.add(new Point(5, 6));
        fragment.mode = 3;
        fragment.saveRoute();
        assertEquals(0, fragment.mode);

        fragment.route = null;
        fragment.chooseRoute();
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals(2, fragment.mode);
        assertEquals("hall", fragment.route.name);
        assertEquals(Arrays.asList(new Point(5, 6)), fragment.route.points);

        fragment.exportImage();
        AlertDialog export = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.editTextName)).setText("plan");
        ok(export);
        DocumentFile store = ((LocalTestService) TestService.getInstance()).getLogStore();
        assertEquals(1, store.findFile("IndoorExport").listFiles().length);
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
