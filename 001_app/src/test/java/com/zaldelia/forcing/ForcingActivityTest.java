package com.zaldelia.forcing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.callback.LocalTestService;
import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import com.zaldelia.sys.internal.DiagnosticsReport;
import config.ConfigDocument;
import forcing.ForcingDefaultFragment;
import forcing.ForcingFragment;
import forcing.ForcingPrefFragment;
import forcing.ForcingSettingsFragment;
import http.HttpResponse;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForcingActivityTest {
    /** The device as the service's getinfo reports it: what it supports and has forced, its baseband, its licence. */
    public static final String DEVICE = "<info><rat><plain_config>GSM,WCDMA,LTE,NR5G</plain_config><plain_pref>LTE</plain_pref></rat>"
            + "<band><lte_plain_config>1,3</lte_plain_config><lte_plain_pref>3</lte_plain_pref><wcdma_plain_config>1,8</wcdma_plain_config>"
            + "<wcdma_plain_pref>1</wcdma_plain_pref><gsm_plain_config>GSM900,GSM1800</gsm_plain_config><nr5g_plain_config>78</nr5g_plain_config></band>"
            + "<forcing><lte_freq_cell>{\"earfcn\":\"1850\"}</lte_freq_cell></forcing><build><software>V1%20R2</software></build>"
            + "<module><imei>861234567890123</imei></module><license><remaining>1</remaining></license></info>";

    /** The forcing screen of a chipset, started by the monitor's menu on a service whose device reported DEVICE (or the one given); no subscription. */
    public static ForcingActivity open(String chipset) throws Exception {
        return open(chipset, DEVICE);
    }

    public static ForcingActivity open(String chipset, String device) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        Application.current = new Application(launcher);
        SystemHelper.maintainer = new DiagnosticsReport(launcher, Runnable::run);
        LocalTestService service = new LocalTestService(launcher.getApplication(), false);
        TestService.setInstance(service);
        service.configCache.put(Workspace.instance.currentModule & 0x0F,
                new ConfigDocument(new ByteArrayInputStream(device.getBytes(StandardCharsets.UTF_8))));
        return Robolectric.buildActivity(ForcingActivity.class, new Intent().putExtra(":forcing:show_fragment", chipset)).setup().get();
    }

    public static Fragment screen(ForcingActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_preference);
    }

    /** Waits until every command sent has had its reply: the progress count is back to 0. */
    public static void replied(ForcingActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && activity.getProgressCount() != 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, activity.getProgressCount());
    }

    @After
    public void stop() {
        Application.current = null;
        TestService.setInstance(null);
    }

    @Test
    public void opensTheScreenOfTheChipsetAndShowsProgressAndErrors() throws Exception {
        Object[][] screens = {{"Qualcomm", ForcingFragment.class}, {"Hisilicon", ForcingSettingsFragment.class},
                {"Mediatek", ForcingPrefFragment.class}, {"Exynos", ExynosServiceMode.class}, {"Android", ForcingDefaultFragment.class}};
        for (Object[] chipset : screens) {
            assertEquals(chipset[1], screen(open((String) chipset[0])).getClass());
        }
        ForcingActivity activity = open("Android");
        View bar = activity.findViewById(R.id.forcing_progress);
        activity.showProgress();
        activity.showProgress();
        activity.hideProgress();
        assertEquals(View.VISIBLE, bar.getVisibility());
        activity.hideProgress();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        activity.showHttpError(403);
        assertEquals(activity.getString(R.string.pref_forcing_forbidden), ShadowToast.getTextOfLatestToast());
        activity.showHttpError(500);
        assertEquals(activity.getString(R.string.pref_forcing_general_failure, 500), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exynosServiceModeOpensTakesKeysAndCloses() throws Exception {
        ForcingActivity activity = open("Exynos");
        ExynosServiceMode console = (ExynosServiceMode) screen(activity);
        replied(activity);
        assertFalse(console.getRequestInFlight());
        HttpResponse menu = new HttpResponse(200);
        menu.body = new JSONArray("[\"[1] Debug\", \"Version\"]");
        new ExynosServiceModeDialogCallback(console).invoke(menu);
        assertEquals(Arrays.asList("[1] Debug", "Version", "[==> Back]"), console.getConsoleText());
        console.onListItemClick(console.getListView(), console.getListView(), 1, 1);
        assertFalse(console.getRequestInFlight());
        console.onListItemClick(console.getListView(), console.getListView(), 0, 0);
        assertTrue(console.getRequestInFlight());
        replied(activity);
        assertFalse(console.getRequestInFlight());
        activity.getSupportFragmentManager().beginTransaction().remove(console).commitNow();
        assertTrue(console.getConsoleText().isEmpty());
    }
}
