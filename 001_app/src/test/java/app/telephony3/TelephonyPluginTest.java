package app.telephony3;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelephonyPluginTest {
    @Test
    public void sendsServiceStateCallStateAndPolledCells() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager phone = shadowOf(tm);
        phone.setActiveModemCount(1);
        phone.setTelephonyManagerForSubscriptionId(7, tm);
        ServiceState state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        phone.setServiceState(state);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallbackCellInfos(Collections.singletonList(CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("01").setPci(100).setTac(4660).build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build()).build()));
        ShadowSubscriptionManager.setDefaultSubscriptionId(7);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo());

        LinkedBlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
        TelephonyPlugin plugin = new TelephonyPlugin(app, Executors.newSingleThreadScheduledExecutor());
        plugin.addListener((module, params) -> events.add(params));
        plugin.acquire();
        HashMap<String, JSONObject> seen = new HashMap<>();
        for (JSONObject e; !seen.containsKey("ScheduleCellInfo") && (e = events.poll(3, TimeUnit.SECONDS)) != null; )
            seen.put(e.getString("event"), e);
        plugin.release();

        assertEquals("available", seen.get("serviceState").getString("state"));
        assertEquals("offhook", seen.get("callState").getString("state-string"));
        JSONObject cells = seen.get("ScheduleCellInfo");
        assertEquals(7, cells.getInt("subId"));
        assertTrue(cells.getBoolean("default"));
        JSONObject cell = cells.getJSONArray("cells").getJSONObject(0);
        assertEquals("lte", cell.getString("type"));
        assertEquals(100, cell.getInt("pci"));
        assertEquals(-95, cell.getInt("rsrp"));
        assertTrue(cell.getBoolean("registered"));
        assertEquals("close", events.poll(1, TimeUnit.SECONDS).getString("event"));
    }
}
