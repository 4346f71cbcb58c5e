package com.zaldelia.nsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.server.ConfigurationServer;
import com.zaldelia.start.Start;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.SystemHelper;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @After
    public void resetServer() {
        ConfigurationServer.status = 200;
        ConfigurationServer.upgrade = null;
    }

    @Test
    public void startRenewsTheConfigurationAndChoosesTheNormalModeWithoutChipset() throws Exception {
        Activity screen = Start.launch(true);

        assertTrue(screen instanceof NormalActivity);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("agree_privacy_alert", false));
        assertEquals("normal", Application.getInstance().getString("application.currentMode"));
        assertTrue(new File(Application.getInstance().getString("application.configDir"), "configuration.xml").exists());
        assertTrue(new File(Application.getInstance().getString("application.dataDir"), "logs").isDirectory());
        assertFalse(Application.isSubscriptionActive());
        assertTrue(SystemHelper.getConfigJson().getJSONObject("prerequisite").has("config"));
    }

    @Test
    public void withoutConsentNothingStarts() throws Exception {
        Activity launcher = Start.launch(false);

        assertFalse(launcher.isFinishing());
        assertNull(Application.getInstance());
        assertEquals(launcher.getText(R.string.privacy_query_message).toString(), message());
    }

    @Test
    public void refusedRenewalWithoutConfigurationShowsTheError() throws Exception {
        ConfigurationServer.status = 403;
        Activity launcher = Start.launch(true);

        assertFalse(launcher.isFinishing());
        assertTrue(message().contains(launcher.getString(R.string.cannot_get_configuration_from_server_reason_err, 403)));
    }

    @Test
    public void offeredUpgradeIsShown() throws Exception {
        ConfigurationServer.upgrade = new JSONObject().put("version", "4.9.0");
        // the previous renewal reported it too
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("upgrade", true).commit();
        Activity launcher = Start.launch(true);

        assertFalse(launcher.isFinishing());
        assertTrue(message().startsWith(launcher.getString(R.string.upgrade_version_info, "4.9.0")));
    }

    @Test
    public void modeFollowsThePreferenceThenTheChipsetCapability() throws Exception {
        Start.launch(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        SystemHelper.getConfigJson().getJSONObject("prerequisite")
                .put("result", new JSONObject().put("qualcomm", new JSONObject().put("capability", 0x500)));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(launcher);

        preferences.edit().putString("running_mode", "normal").commit();
        launcher.checkPrerequisites();
        assertEquals(NormalActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        preferences.edit().putString("running_mode", "default").commit();
        launcher.checkPrerequisites();
        assertEquals(AdvancedActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals("advanced", Application.getInstance().getString("application.currentMode"));
    }

    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
