package app.service;

import android.os.RemoteException;

import app.telephony.CallStateCallback;
import app.telephony2.CallbackWrapper;
import app.telephony3.EventSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "ElevatedTelephony" module: the precise call state from the elevated telephony service,
 * sent as "callState" events.
 */
public final class TelephonyStateMonitor extends EventSource {
    public final CallbackWrapper telephony;
    public final CallStateCallback.CallStateCallbackStub callback = new CallStateCallback.CallStateCallbackStub() {
        @Override
        public void onCallStateChanged(String status) {
            try {
                dispatchNamed(new JSONObject(status).put("event", "callState"));
            } catch (JSONException ignored) {
            }
        }
    };

    public TelephonyStateMonitor(CallbackWrapper telephony) {
        super("ElevatedTelephony");
        this.telephony = telephony;
    }

    @Override
    public void onStart() {
        try {
            telephony.service.registerCallback(callback);
        } catch (RemoteException ignored) {
        }
    }

    @Override
    public void onStop() {
        try {
            telephony.service.reset();
        } catch (RemoteException ignored) {
        }
    }
}
