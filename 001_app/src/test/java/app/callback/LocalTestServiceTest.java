package app.callback;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.zaldelia.engine.ShadowTestService;
import com.zaldelia.nsg.ControlService;
import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.nsg.MyBroadcastReceiver;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import com.zaldelia.sys.internal.DiagnosticsReport;

import http.HttpRequest;
import http.HttpResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalTestServiceTest {
    LocalTestService service;

    /** The service as the launcher makes it, with the elevated telephony service bound. */
    LocalTestService start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).get();
        Application.current = new Application(launcher);
        SystemHelper.maintainer = new DiagnosticsReport(launcher, Runnable::run);
        service = new LocalTestService(launcher.getApplication(), false);
        TestService.setInstance(service);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    static HttpResponse ask(TestService service, String name, String body) throws Exception {
        HttpRequest request = new HttpRequest();
        request.method = "POST";
        request.path = "/" + name;
        request.body = body == null ? null : new JSONObject(body);
        return service.dispatch(request);
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
    }

    @After
    public void stop() {
        TestService.stop();
        Workspace.instance.close();
    }

    @Test
    public void startAndStopALocalTestWithItsNotification() throws Exception {
        start().startLocalTest();
        assertTrue(service.isRunning());
        assertNotNull(Workspace.instance.dataSource);
        android.app.Application app = (android.app.Application) service.context;
        java.util.List<Intent> started = shadowOf(app).getAllStartedServices();
        assertEquals(ControlService.class.getName(), started.get(started.size() - 1).getComponent().getClassName());

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        ControlService control = Robolectric.buildService(ControlService.class).create().startCommand(0, 1).get();
        Notification notification = shadowOf(control).getLastForegroundNotification();
        assertEquals("Stop", notification.actions[0].title.toString());
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        new MyBroadcastReceiver().onReceive(app, stop);
        waitFor(() -> !service.isRunning());
        assertFalse(service.isRunning());
        assertEquals(ControlService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void answersTheEnginesRequests() throws Exception {
        start();
        shadowOf(service.context.getSystemService(TelephonyManager.class)).setDeviceId(0, "imei0");
        JSONObject config = (JSONObject) ask(service, "", null).body;
        assertTrue(config.getJSONObject("telephony").getBoolean("manager"));
        assertEquals("imei0", config.getJSONObject("telephony").getJSONArray("deviceID").getString(0));

        assertEquals(200, ask(service, "dial", "{\"number\":\"10010\"}").statusCode);
        assertEquals("tel:10010", shadowOf(service.context.getSystemService(TelecomManager.class)).getLastOutgoingCall().address.toString());
        assertEquals(200, ask(service, "answer", null).statusCode);
        assertEquals(200, ask(service, "hangup", null).statusCode);

        ask(service, "start", null);
        waitFor(service::isRunning);
        assertTrue(service.isRunning());
        ask(service, "stop", null);
        waitFor(() -> !service.isRunning());
        assertFalse(service.isRunning());
    }

    @Test
    public void unknownAndFailingRequestsAnswer404And500() throws Exception {
        start();
        assertEquals(404, ask(service, "nothing", null).statusCode);
        // lockrat serves only a Mediatek module
        assertEquals(404, ask(service, "lockrat", "{\"rat\":[\"LTE\"]}").statusCode);
        assertEquals(500, ask(service, "dial", "{}").statusCode);
        // without the agent the CalneTra pipes are unavailable
        assertEquals(503, ask(service, "calnetra-data", null).statusCode);
    }

    @Test
    public void serviceCommandsFromScreensReachTheEngine() throws Exception {
        start();
        assertEquals(200, ((HttpResponse) new TestServiceTask(9).call()).statusCode);
        assertEquals(200, ((HttpResponse) new TestServiceTask(6).call()).statusCode);
    }

    @Test
    public void telephonyEventsGoToTheEngineAsFrames() throws Exception {
        start().eventListener.onEvent("Telephony", new JSONObject().put("event", "callState").put("default", false));
        byte[] frame = ((ShadowTestService) Shadow.extract(service)).frames.get(0);
        assertEquals(0x01, frame[0]);
        assertEquals(0x01, frame[1]);
        assertEquals(0x42, frame[16]);
        assertTrue(new String(frame, 17, frame.length - 17).contains("callState"));
    }
}
