package app.telephony2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.PreciseCallState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import app.telephony.CallStateCallback;
import app.telephony.TelephonyManagerService;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelephonyServiceStubTest {
    @Test
    public void servesCallsIdsAirplaneModeAndCallStateOverItsBinder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager phone = shadowOf(tm);
        phone.setPhoneCount(2);
        phone.setDeviceId(0, "imei0");
        phone.setDeviceId(1, "imei1");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setIccId("8986").buildSubscriptionInfo());
        TelephonyServiceStub stub = new TelephonyServiceStub(app, Executors.newCachedThreadPool());
        TelephonyManagerService.TelephonyManagerServiceStub.TelephonyManagerServiceProxy service =
                new TelephonyManagerService.TelephonyManagerServiceStub.TelephonyManagerServiceProxy();
        service.remote = stub;

        service.setPhoneNumber("10086");
        assertEquals("tel:10086", shadowOf(app.getSystemService(TelecomManager.class)).getLastOutgoingCall().address.toString());
        service.stopMonitoring();
        service.startMonitoring();
        assertArrayEquals(new String[]{"8986", null}, service.getSimIds());
        assertArrayEquals(new String[]{"imei0", "imei1"}, service.getDeviceIds());
        assertEquals(2, service.getSubscriberId().length);

        // setOverrideNetwork (code 10) turns airplane mode on
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.zaldelia.telephony.ITelephonyManagerService");
        data.writeInt(1);
        stub.transact(IBinder.FIRST_CALL_TRANSACTION + 10, data, Parcel.obtain(), 0);
        assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON));

        ArrayList<String> states = new ArrayList<>();
        service.registerCallback(new CallStateCallback.CallStateCallbackStub() {
            @Override
            public void onCallStateChanged(String status) {
                states.add(status);
            }
        });
        TelephonyCallback.PreciseCallStateListener callback = (TelephonyCallback.PreciseCallStateListener) phone.getLastTelephonyCallback();
        callback.onPreciseCallStateChanged(new PreciseCallState(5, 0, 0, 0, 0));
        JSONObject state = new JSONObject(states.get(0));
        assertEquals("incoming", state.getString("ringing"));
        assertEquals("idle", state.getString("foreground"));
        service.reset();
        callback.onPreciseCallStateChanged(new PreciseCallState(0, 1, 0, 0, 0));
        assertEquals(1, states.size());
    }

    @Test
    public void networkTypeMasksMapToModesAndCallStatesToNames() {
        assertEquals(9, TelephonyHelper.toRadioAccessFamily(7));
        assertEquals("incoming", TelephonyHelper.callStateName(5));
        assertEquals("invalid", TelephonyHelper.callStateName(-1));
        assertEquals("12", TelephonyHelper.callStateName(12));
    }
}
