package com.zaldelia.nsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import app.callback.AppHelper;
import app.labels.Formats;
import com.zaldelia.QuickTest.R;
import com.zaldelia.server.PurchaseServers;
import com.zaldelia.server.StandInServer;
import com.zaldelia.start.Start;
import com.zaldelia.sys.Application;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import net.HttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    SettingsActivity activity;

    /** The start's state (engine, mode, pinned certificate), then the settings screen; no subscription. */
    static Application startApplication(String config) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        Application.current = new Application(launcher);
        Application.current.setString("application.currentMode", "advanced");
        if (config != null) Application.setConfig(config);
        PurchaseServers.start();
        StandInServer.requests.clear();
        HttpClient.getInstance().trustCertificate(launcher.getAssets().open("additional-ssl.crt"));
        return Application.current;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static boolean served(String hostAndPath) {
        return StandInServer.requests.stream().anyMatch(r -> (r.host + r.path).equals(hostAndPath));
    }

    PreferenceFragmentCompat page() {
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat) activity.fragmentManager().findFragmentById(R.id.fragment_preference);
    }

    @Before
    public void start() throws Exception {
        startApplication("<config><subscriber><uid>0123456789abcdefghijklmnop</uid></subscriber></config>");
        activity = Robolectric.setupActivity(SettingsActivity.class);
    }

    @Test
    public void rootAndEachPageOpenAndStore() {
        for (String name : new String[] {"Display", "Storage", "Map", "Battery", "Experiment", "Format"}) {
            page().findPreference("page_" + name.toLowerCase()).performClick();
            assertEquals(SettingsActivity.fragmentForName(name).getClass(), page().getClass());
            assertTrue(page().getPreferenceScreen().getPreferenceCount() > 0);
            if (name.equals("Display")) assertFalse(page().findPreference("pref_option_mapping").isEnabled());
            activity.onSupportNavigateUp();
        }
        page().findPreference("page_battery").performClick();
        page().findPreference("positionAlwaysOn").performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("positionAlwaysOn", true));
    }

    @Test
    public void formatPageStoresOnlyWhatTheStartReads() throws Exception {
        page().findPreference("page_format").performClick();
        page().findPreference(activity.getString(R.string.pref_format_netid_key_lte_tac)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(formats.getListView()).performItemClick(Arrays.asList(activity.getResources().getStringArray(R.array.pref_format_entries)).indexOf("Hexadecimal"));
        page().findPreference(activity.getString(R.string.pref_format_netid_key_gnb_length)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog length = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) length.findViewById(android.R.id.edit)).setText("x4");
        length.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("24", PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.pref_format_netid_key_gnb_length), null));
        activity.onSupportNavigateUp();
        page().findPreference("page_display").performClick();
        assertFalse(page().findPreference(activity.getString(R.string.pref_beam_count_max_key)).callChangeListener("abc"));

        assertTrue(Start.launch(true) instanceof NormalActivity);
        assertEquals("1234", Formats.formatValue(0x1234, 5)); // the LTE TAC, as the header draws it
    }

    @Test
    public void openingTheListAsksForNoRestart() {
        assertEquals(activity.getString(R.string.pref_running_mode), page().findPreference("running_mode").getTitle());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void restartKeyAsksForRestart() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("running_mode", "normal").commit();
        assertEquals(activity.getString(R.string.restart_to_take_effect), dialogMessage());
        assertEquals("true", Application.current.getString("application.requiredRestart"));
    }

    @Test
    public void sharesTheApk() throws Exception {
        File apk = new File(activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).publicSourceDir);
        shadowOf(activity).clickMenuItem(R.id.menu_settings_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zaldelia.QuickTest.fileprovider", uri.getAuthority());
        assertEquals(apk.length(), new File(activity.getExternalFilesDir("info"), "nsg.apk").length());
    }

    @Test
    public void storagePageTakesTheChosenTree() {
        page().findPreference("page_storage").performClick();
        page().findPreference("write_external_location").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ALogs");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString("write_external_location", null));
        assertNotNull(AppHelper.findPersistedDocumentFile(activity));
        assertEquals(activity.getString(R.string.restart_to_take_effect), dialogMessage());
    }

    @Test
    public void loginIsRefusedAndLogoutAsksForRestart() throws Exception {
        page().findPreference("pref_key_about_user_account").performClick();
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.input_username)).setText("user");
        ((EditText) login.findViewById(R.id.input_password)).setText("secret");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(R.string.pref_account_login_fail).equals(ShadowToast.getTextOfLatestToast()));
        page().findPreference("pref_key_about_user_account").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> activity.getString(R.string.restart_to_take_effect).equals(dialogMessage()));
        assertTrue(served("kms.licensing.example/cgi/user_login") && served("auth.example/cgi/user_login"));
    }

    @Test
    public void redeemOnlySendsLongCodesAndTheServerRefuses() throws Exception {
        EditTextPreference code = page().findPreference("pref_key_about_device_id");
        assertFalse(code.callChangeListener("ABCDEFGHIJKLMNO"));
        assertEquals(activity.getString(R.string.user_redeem_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(served("kms.licensing.example/cgi/redeem"));
        ShadowToast.reset();
        code.callChangeListener("ABCDEFGHIJKLMNOP");
        waitFor(() -> served("kms.licensing.example/cgi/redeem") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.user_redeem_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutEntries() {
        PreferenceFragmentCompat root = page();
        assertTrue(root.findPreference("pref_key_about_app_version").getSummary().toString().startsWith("4.8.8"));
        assertEquals("JKLMNOP", ((EditTextPreference) root.findPreference("pref_key_about_device_id")).getText());
        assertEquals(activity.getString(R.string.pref_user_account_none), root.findPreference("pref_key_about_user_account").getSummary());
    }
}
