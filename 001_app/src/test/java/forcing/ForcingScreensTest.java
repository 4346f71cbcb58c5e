package forcing;

import static com.zaldelia.forcing.ForcingActivityTest.DEVICE;
import static com.zaldelia.forcing.ForcingActivityTest.open;
import static com.zaldelia.forcing.ForcingActivityTest.replied;
import static com.zaldelia.forcing.ForcingActivityTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.server.LicenseServer;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import config.ConfigDocument;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import net.HttpClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chipsets' screens; the subscriber's locks have their entries hidden, so those tests start behind them. */
@RunWith(RobolectricTestRunner.class)
public class ForcingScreensTest {
    static Fragment push(ForcingActivity activity, String key) {
        Preference entry = new Preference(activity);
        entry.setKey(key);
        assertTrue(activity.onPreferenceStartFragment((PreferenceFragmentCompat) screen(activity), entry));
        return screen(activity);
    }

    static boolean apply(PreferenceFragmentCompat screen) {
        return screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_forcing_apply));
    }

    @After
    public void stop() {
        System.clearProperty("zaldelia.engine.chipset");
        Application.current = null;
        TestService.setInstance(null);
    }

    @Test
    public void hisiliconLocksRatAndAWcdmaFrequencyAndClearsAll() throws Exception {
        System.setProperty("zaldelia.engine.chipset", "HiSilicon"); // the reloaded screens read what its modem describes
        ForcingActivity activity = open("Hisilicon");
        ForcingSettingsFragment screen = (ForcingSettingsFragment) screen(activity);
        MultiSelectListPreference rat = screen.findPreference("forcing_rat");
        assertEquals(Collections.singleton("LTE"), rat.getValues());
        rat.setValues(new HashSet<>(Arrays.asList("LTE", "NR5G")));
        replied(activity);
        WcdmaFreqPrefFragment wcdma = (WcdmaFreqPrefFragment) push(activity, "HisiliconWcdmaFreqLock");
        SharedPreferences prefs = wcdma.getPreferenceManager().getSharedPreferences();
        prefs.edit().putString("sub_forcing_uarfcn", "10700").putString("sub_forcing_psc", "").commit();
        assertTrue(apply(wcdma));
        assertEquals("{\"uarfcn\":\"10700\"}", prefs.getString("freq_cell", null));
        replied(activity);
        ForcingSettingsFragment reloaded = (ForcingSettingsFragment) screen(activity);
        assertNotSame(screen, reloaded);
        reloaded.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reset_all_forcing));
        replied(activity);
        assertEquals(activity.getString(R.string.pref_forcing_clear_all), ShadowToast.getTextOfLatestToast());
        assertEquals("1,2,5,8", reloaded.bandHelper.document.getStringOrDefault("band.wcdma_plain_pref", null));
    }

    @Test
    public void hisiliconMiscAttachesAndShowsTheBaseband() throws Exception {
        ForcingActivity activity = open("Hisilicon");
        MiscForcingFragment misc = (MiscForcingFragment) push(activity, "HisiliconMisc");
        assertEquals("V1 R2", misc.findPreference("ver").getSummary());
        assertFalse(misc.findPreference("attach").isEnabled());
        new ForcingPreferenceListener(misc).onPreferenceChange(misc.findPreference("attach"), "1");
        replied(activity);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void mediatekLocksRatAndAChannelAndResets() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("force_mtk", 0).edit()
                .putStringSet("forcing_cdma_band", Collections.singleton("BC0")).commit();
        ForcingActivity activity = open("Mediatek", DEVICE.replace("NR5G</", "NR5G,CDMA</")
                .replace("</band>", "<cdma_plain_config>BC0,BC1</cdma_plain_config><cdma_plain_pref>BC1</cdma_plain_pref></band>"));
        ForcingPrefFragment screen = (ForcingPrefFragment) screen(activity);
        assertEquals(Collections.singleton("BC1"), ((MultiSelectListPreference) screen.findPreference("forcing_cdma_band")).getValues());
        ((MultiSelectListPreference) screen.findPreference("forcing_rat")).setValues(Collections.singleton("GSM"));
        replied(activity);
        ChannelLockPrefFragment channel = (ChannelLockPrefFragment) push(activity, "MtkChannelLock");
        SharedPreferences prefs = channel.getPreferenceManager().getSharedPreferences();
        prefs.edit().putString("sub_forcing_rat", "LTE").putString("sub_forcing_freq", "1850").putString("sub_forcing_cellid", "100").commit();
        apply(channel);
        assertEquals("LTE, 1850, 100", prefs.getString("forcing_channel_lock", null));
        replied(activity);
        activity.onBackPressed();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reset_all_forcing));
        replied(activity);
        assertEquals(activity.getString(R.string.pref_forcing_clear_all), ShadowToast.getTextOfLatestToast());
        assertNotSame(screen, screen(activity));
    }

    @Test
    public void qualcommLocksBandsAndTheSubscribersLocksAndStoresThem() throws Exception {
        ForcingActivity activity = open("Qualcomm");
        ForcingFragment screen = (ForcingFragment) screen(activity);
        ConfigDocument device = screen.forcingOptions.document;
        ((MultiSelectListPreference) screen.findPreference("forcing_lte_band")).setValues(Collections.singleton("1"));
        replied(activity);
        assertEquals("1", device.getStringOrDefault("band.lte_plain_pref", null));
        SharedPreferences prefs = screen.getPreferenceManager().getSharedPreferences();
        prefs.edit().putString("forcing_uarfcn", "10700").commit();
        replied(activity);
        assertEquals(10700, device.getIntOrDefault(-1, "forcing.uarfcn.uarfcn"));
        QualcommNrCellFragment cell = (QualcommNrCellFragment) push(activity, "forcing_nr_cell");
        for (String field : new String[] {"freq", "id", "scs", "band"}) {
            cell.getPreferenceManager().getPreferenceDataStore().putString("nr_cell_" + field, field.equals("scs") ? "30" : "78");
        }
        assertTrue(apply(cell));
        assertEquals("78,78,30,78", activity.getLastValue());
        prefs.edit().putString("forcing_nr_cell", activity.getLastValue()).commit();
        replied(activity);
        assertNotSame(screen, screen(activity));
    }

    @Test
    public void qualcommMiscAttachesAndItsLicenceIsRefusedByTheServer() throws Exception {
        ForcingActivity activity = open("Qualcomm");
        LicenseServer.start();
        HttpClient.getInstance().trustCertificate(activity.getAssets().open("additional-ssl.crt"));
        SystemHelper.getConfigJson().getJSONObject("prerequisite").put("result", new JSONObject().put("info", "probe"));
        ForcingCodeSession misc = (ForcingCodeSession) push(activity, "forcing_misc");
        activity.sendCommands(new String[] {"attach", "2500"}, false);
        replied(activity);
        for (int i = 0; i < 5; i++) {
            misc.findPreference("ver").performClick();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_text)).setText("ABCDEF-123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        replied(activity);
        assertEquals(activity.getString(R.string.pref_forcing_device_license_response_failed, 403), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatChoiceTheRuleRefusesKeepsTheDialogOpen() throws Exception {
        ForcingActivity activity = open("Qualcomm");
        ForcingFragment screen = (ForcingFragment) screen(activity);
        MultiSelectListPreference rat = screen.findPreference("forcing_rat");
        screen.onDisplayPreferenceDialog(rat);
        screen(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.pref_multi_choice_rat_not_allow_message), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen(activity);
        assertEquals(Collections.singleton("GSM"), rat.getValues());
        assertEquals("GSM", rat.getSummary());
        replied(activity);
        assertEquals("GSM", screen.forcingOptions.document.getStringOrDefault("rat.plain_pref", null));
        rat.setValues(Collections.singleton("CDMA"));
        assertEquals("CDMA", rat.getSummary());
        replied(activity);
    }

    @Test
    public void locksCheckTheirFields() throws Exception {
        ForcingActivity activity = open("Mediatek");
        ChannelLockPrefFragment channel = (ChannelLockPrefFragment) push(activity, "MtkChannelLock");
        SharedPreferences prefs = channel.getPreferenceManager().getSharedPreferences();
        prefs.edit().putString("sub_forcing_rat", "GSM").putString("sub_forcing_freq", "1850").commit();
        assertFalse(apply(channel));
        assertEquals(activity.getString(R.string.pref_forcing_mtk_channel_invalid_arfcn), ShadowToast.getTextOfLatestToast());
        prefs.edit().putString("sub_forcing_cellid", "600").commit();
        assertFalse(apply(channel));
        assertEquals(activity.getString(R.string.pref_forcing_mtk_channel_invalid_cellid), ShadowToast.getTextOfLatestToast());
        activity = open("Qualcomm");
        QualcommNrArfcnFragment arfcn = (QualcommNrArfcnFragment) push(activity, "forcing_nr_arfcn");
        arfcn.getPreferenceManager().getPreferenceDataStore().putString("nr_arfcn_freq", "627264");
        apply(arfcn);
        assertEquals(activity.getString(R.string.pref_forcing_nr_cell_must_fill_all), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getLastKey());
    }

    @Test
    public void theHisiliconLteLockHasItsMenuAndDerivesTheBand() throws Exception {
        ForcingActivity activity = open("Hisilicon");
        SharedPreferences prefs = ((PreferenceFragmentCompat) screen(activity)).getPreferenceManager().getSharedPreferences();
        assertEquals("{\"earfcn\":\"1850\"}", prefs.getString("lte_freq_cell", null));
        LteForcingHisilicon lte = (LteForcingHisilicon) push(activity, "HisiliconLteFreqLock");
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertNotNull(menu.findItem(R.id.menu_forcing_apply));
        prefs.edit().putString("sub_forcing_earfcn", "1850").commit();
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_forcing_apply));
        assertEquals("{\"earfcn\":\"1850\",\"band\":3}", prefs.getString("lte_freq_cell", null));
        replied(activity);
    }
}
