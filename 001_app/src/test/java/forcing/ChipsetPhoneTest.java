package forcing;

import static com.zaldelia.forcing.ForcingActivityTest.replied;
import static com.zaldelia.forcing.ForcingActivityTest.screen;
import static forcing.ForcingScreensTest.apply;
import static forcing.ForcingScreensTest.push;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.MultiSelectListPreference;
import app.callback.LocalTestService;
import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ExynosServiceMode;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.start.Start;
import com.zaldelia.sys.TestService;
import config.ConfigDocument;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start on a phone whose diagnostic chipset the engine finds, and the Forcing menu's screen of that chipset. */
@RunWith(RobolectricTestRunner.class)
public class ChipsetPhoneTest {
    AdvancedActivity monitor;

    /** The user leaves the app: its live test stops and its process ends (nothing of it reaches later tests). */
    @After
    public void exit() {
        ((LocalTestService) TestService.getInstance()).stopLocalTest();
        AdvancedActivity.instance = null;
        System.clearProperty("zaldelia.engine.chipset");
    }

    /** Starts the app on a phone of the chipset as a user does, then opens the monitor's Forcing menu. */
    ForcingActivity forcing(String chipset) throws Exception {
        System.setProperty("zaldelia.engine.chipset", chipset);
        monitor = (AdvancedActivity) Start.launch(true);
        shadowOf(monitor).clickMenuItem(R.id.menu_forcing_control);
        return Robolectric.buildActivity(ForcingActivity.class, shadowOf(monitor).getNextStartedActivity()).setup().get();
    }

    /** The device as the modem describes it now. */
    static ConfigDocument device() throws Exception {
        String body = (String) TestService.getInstance().request("getinfo", null).body;
        return new ConfigDocument(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void aQualcommPhoneLocksABandAndItsScreenShowsTheLockAfterwards() throws Exception {
        ForcingActivity activity = forcing("Qualcomm");
        assertEquals(monitor.getString(R.string.status_testing), monitor.getSupportActionBar().getSubtitle().toString());
        MultiSelectListPreference lte = ((ForcingFragment) screen(activity)).findPreference("forcing_lte_band");
        assertArrayEquals(device().getString("band.lte_plain_config").split(","), lte.getEntryValues());
        lte.setValues(Collections.singleton("3"));
        replied(activity);
        assertEquals("3", device().getString("band.lte_plain_pref"));
        // The app started again reads the lock from the modem.
        exit();
        lte = ((ForcingFragment) screen(forcing("Qualcomm"))).findPreference("forcing_lte_band");
        assertEquals(Collections.singleton("3"), lte.getValues());
    }

    @Test
    public void aHisiliconPhoneKeepsTheFrequencyLockAndItsScreenShowsIt() throws Exception {
        ForcingActivity activity = forcing("HiSilicon");
        ForcingSettingsFragment screen = (ForcingSettingsFragment) screen(activity);
        MultiSelectListPreference rat = screen.findPreference("forcing_rat");
        MultiSelectListPreference wcdma = screen.findPreference("forcing_wcdma_band");
        assertArrayEquals(device().getString("rat.plain_config").split(","), rat.getEntryValues());
        assertArrayEquals(device().getString("band.wcdma_plain_config").split(","), wcdma.getEntryValues());
        // The frequency and cell locks are the subscriber's: the gate hides them; the lock is set behind it.
        assertNull(screen.findPreference("forcing_freq_cell"));
        WcdmaFreqPrefFragment lock = (WcdmaFreqPrefFragment) push(activity, "HisiliconWcdmaFreqLock");
        lock.getPreferenceManager().getSharedPreferences().edit().putString("sub_forcing_uarfcn", "10700").commit();
        assertTrue(apply(lock));
        replied(activity);
        ForcingSettingsFragment reloaded = (ForcingSettingsFragment) screen(activity);
        assertNotSame(screen, reloaded);
        replied(activity); // whatever the screens sent after the lock
        assertEquals("{\"uarfcn\":\"10700\"}", device().getStringOrDefault("forcing.freq_cell", null));
        assertEquals("{\"uarfcn\":\"10700\"}", reloaded.getPreferenceManager().getSharedPreferences().getString("freq_cell", null));
    }

    @Test
    public void anExynosPhonesConsoleShowsItsLinesAndAnswersAKey() throws Exception {
        ForcingActivity activity = forcing("Exynos");
        ExynosServiceMode console = (ExynosServiceMode) screen(activity);
        replied(activity);
        assertEquals(Arrays.asList("[1] Debug Screen", "[2] Version Information", "[==> Back]"), console.getConsoleText());
        console.onListItemClick(console.getListView(), console.getListView(), 0, 0);
        replied(activity);
        assertEquals("RAT: " + device().getString("rat.plain_pref"), console.getConsoleText().get(0));
    }
}
