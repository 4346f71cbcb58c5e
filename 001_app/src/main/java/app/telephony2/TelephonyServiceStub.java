package app.telephony2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telecom.TelecomManager;

import app.telephony.CallStateCallback;
import app.telephony.TelephonyManagerService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class TelephonyServiceStub extends TelephonyManagerService.TelephonyManagerServiceStub {
    public final TelephonyHelper impl;

    public TelephonyServiceStub(Context context, ExecutorService executor) {
        // Binds this stub under that descriptor so that local binder lookups return this object
        // rather than a proxy.
        attachInterface(this, "com.zaldelia.telephony.ITelephonyManagerService");

        impl = new TelephonyHelper(context, executor);
    }

    @Override
    public final void stopMonitoring() {
        impl.answerCall();
    }

    @Override
    public final void startMonitoring() {
        impl.endCall();
    }

    @Override
    public final String[] getDeviceIds() {
        return impl.getDeviceIds();
    }

    @Override
    public final String[] getSimIds() {
        return impl.getIccIds();
    }

    @Override
    public final String[] getSubscriberId() {
        return impl.getSubscriberIds();
    }

    @Override
    public final boolean collectFromList(int slot, ArrayList<String> networkTypes) {
        return impl.setPreferredNetworkTypes(slot, networkTypes);
    }

    @Override
    public final void reset() {
        TelephonyHelper helper = this.impl;
        synchronized (helper) {
            helper.listener = null;
            // From API 31 listening uses TelephonyCallback; earlier releases use the older
            // listener path through the helper's handler.
            if (Build.VERSION.SDK_INT >= 31) {
                Object callback = helper.telephonyCallback;
                // A reset with no registered callback does nothing, so calling it twice is
                // harmless.
                if (callback != null) {
                    helper.telephonyManager.unregisterTelephonyCallback(ApiCompat.toTelephonyCallback(callback));
                    helper.telephonyCallback = null;
                }
            } else {
                // Mode 1 stops listening on the helper's handler thread
                helper.handler.post(new ListenerRegistrar(helper, 1));
            }
        }
    }

    @Override
    public final void setPhoneNumber(String phoneNumber) {
        TelecomManager telecomManager = this.impl.telecomManager;
        // Builds a tel: URI with no fragment, since placeCall expects one.
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        // Before Android 12 any exception from placeCall reaches the caller; from Android 12 on, a
        // NullPointerException is swallowed and the call simply may not be placed.
        if (Build.VERSION.SDK_INT < 31) {
            telecomManager.placeCall(uri, null);
        } else {
            try {
                telecomManager.placeCall(uri, null);
            } catch (NullPointerException ignored) {
                // Ignored on Android 12 and later
            }
        }
    }

    @Override
    public final void registerCallback(CallStateCallback listener) {
        TelephonyHelper helper = this.impl;
        synchronized (helper) {
            // Stored under the helper's lock so that registration and the listener cannot be seen
            // half updated by a concurrent reset.
            helper.listener = listener;
            if (Build.VERSION.SDK_INT >= 31) {
                // Registers at most one callback, so repeated calls on Android 12 and later only
                // swap the listener the existing callback reports to.
                if (helper.telephonyCallback == null) {
                    TelephonyHelper.CallStateCallback callback = helper.new CallStateCallback();
                    helper.telephonyManager.registerTelephonyCallback(helper.executor, callback);
                    helper.telephonyCallback = callback;
                }
            } else {
                // Mode 0 starts listening on the helper's handler thread
                helper.handler.post(new ListenerRegistrar(helper, 0));
            }
        }
    }
}
