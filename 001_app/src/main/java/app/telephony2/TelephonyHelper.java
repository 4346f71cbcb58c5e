/*
 * Wraps the telephony, telecom, subscription and connectivity system services behind plain
 * methods. These answer and end calls, read per-slot SIM and device identifiers, read and set
 * preferred network types, toggle airplane mode, IMS and radio power, and forward precise call
 * states as JSON. Network types cross the boundary as lists of names. getNetworkTypes and
 * setPreferredNetworkTypes convert between those names, a 7-bit mask over NETWORK_TYPE_NAMES and a
 * preferred network mode through two matching switch tables. reportCallState is synchronized on
 * the helper, which ListenerRegistrar also locks when it registers the listener that feeds it.
 */
package app.telephony2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.telecom.TelecomManager;
import android.telephony.PreciseCallState;
import android.telephony.RadioAccessFamily;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;


import com.android.internal.telephony.RILConstants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelephonyHelper {
    /**
     * Bit i of a network-type mask stands for the name at index i, so GSM is bit 0 (1) and TDSCDMA
     * is bit 6 (64).
     */
    public static final String[] NETWORK_TYPE_NAMES = {
            "GSM", "WCDMA", "LTE", "CDMA", "1xEV-DO", "NR5G", "TDSCDMA"
    };

    /**
     * Indexed by the raw call-state value, 0 to 8; callStateName handles values outside that
     * range.
     */
    public static final String[] CALL_STATE_NAMES = {
            "idle", "active", "holding", "dialing", "alerting",
            "incoming", "waiting", "disconnected", "disconnecting"
    };

    public final TelecomManager telecomManager;
    public final TelephonyManager telephonyManager;
    public final SubscriptionManager subscriptionManager;
    public final ConnectivityManager connectivityManager;
    public final ExecutorService executor;
    public final Handler handler;
    /**
     * Receiver of the JSON that reportCallState builds; while it is null, state changes are
     * dropped. This is the app.telephony type, not the inner CallStateCallback below.
     */
    public app.telephony.CallStateCallback listener = null;
    /**
     * Holds the registered CallStateListener; ListenerRegistrar writes it.
     */
    public Object phoneListener = null;
    public Object telephonyCallback = null;

    /**
     * The telecom and telephony lookups are not guarded. Connectivity and subscription lookups
     * that throw are logged and leave their field null, which setAirplaneModeEnabled and the
     * subscription-based getters check.
     */
    public TelephonyHelper(Context context, ExecutorService executor) {
        telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ex) {
            Log.e("QTelephony", "connectivity", ex);
        }
        this.connectivityManager = cm;

        SubscriptionManager sm = null;
        try {
            sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        } catch (Exception ex) {
            Log.e("QTelephony", "subscription", ex);
        }
        this.subscriptionManager = sm;
        this.executor = executor;
        // Handler bound to the main thread's looper, whichever thread builds the helper.
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Maps a bitmask over NETWORK_TYPE_NAMES to a preferred network mode.
    public static int toRadioAccessFamily(int networkType) {
        // Inverse of the table in getNetworkTypes, except that mask 3 gives mode 0. E.g.
        // GSM|WCDMA|LTE is 1|2|4 = 7, which returns 9.
        switch (networkType) {
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 0;
        case 4:
            return 11;
        case 6:
            return 12;
        case 7:
            return 9;
        case 8:
            return 5;
        case 16:
            return 6;
        case 24:
            return 4;
        case 27:
            return 7;
        case 28:
            return 8;
        case 31:
            return 10;
        case 32:
            return 23;
        case 36:
            return 24;
        case 38:
            return 28;
        case 39:
            return 26;
        case 60:
            return 25;
        case 63:
            return 27;
        case 64:
            return 13;
        case 65:
            return 16;
        case 66:
            return 14;
        case 67:
            return 18;
        case 68:
            return 15;
        case 69:
            return 17;
        case 70:
            return 19;
        case 71:
            return 20;
        case 91:
            return 21;
        case 95:
            return 22;
        case 100:
            return 29;
        case 101:
            return 30;
        case 102:
            return 31;
        case 103:
            return 32;
        case 127:
            return 33;
        default:
            // Any mask not listed, such as GSM|LTE = 5, falls back to the platform's default
            // preferred mode.
            return RILConstants.PREFERRED_NETWORK_MODE;
        }
    }

    public static String callStateName(int x) {
        // E.g. -1 gives "invalid", 3 gives "dialing" and 12 gives "12".
        if (x == -1) {
            return "invalid";
        }

        if (x >= 0 && x < 9) {
            return CALL_STATE_NAMES[x];
        }
        return Integer.toString(x);
    }

    @SuppressLint("MissingPermission")
    public void answerCall() {
        // Before API 26 the ringing call is answered through TelephonyManager; from API 26 on,
        // through TelecomManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //noinspection deprecation
            telephonyManager.answerRingingCall();
        } else {
            telecomManager.acceptRingingCall();
        }
    }

    @SuppressLint("MissingPermission")
    public void endCall() {
        // Ending calls moves to TelecomManager from API 28.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            //noinspection deprecation
            telephonyManager.endCall();
        } else {
            telecomManager.endCall();
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String[] getIccIds() {
        // One entry per SIM slot. A slot without an active subscription stays null, and every slot
        // stays null when subscriptionManager is null.
        String[] ids = new String[telephonyManager.getSimCount()];
        if (subscriptionManager != null) {
            for (int i = 0; i < ids.length; ++i) {
                SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(i);
                if (info != null) {
                    ids[i] = info.getIccId();
                }
            }
        }
        return ids;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String[] getDeviceIds() {
        String[] ids = new String[telephonyManager.getSimCount()];
        // Reads the device identifier by slot index, with no subscription lookup.
        for (int i = 0; i < ids.length; ++i) {
            //noinspection deprecation
            ids[i] = telephonyManager.getDeviceId(i);
        }
        return ids;
    }

    @SuppressLint("MissingPermission")
    public ArrayList<String> getNetworkTypes(int activeSubscription) {
        int networkType = telephonyManager.getPreferredNetworkType(activeSubscription);
        // Preferred network mode to a bitmask over NETWORK_TYPE_NAMES.
        switch (networkType) {
        // Modes 0 and 3 both become mask 3 (GSM, WCDMA); the set direction then sends mask 3 to
        // mode 0.
        case 0:
        case 3:
            networkType = 3;
            break;
        case 1:
            networkType = 1;
            break;
        case 2:
            networkType = 2;
            break;
        case 4:
            networkType = 24;
            break;
        case 5:
            networkType = 8;
            break;
        case 6:
            networkType = 16;
            break;
        case 7:
            networkType = 27;
            break;
        case 8:
            networkType = 28;
            break;
        case 9:
            networkType = 7;
            break;
        case 10:
            networkType = 31;
            break;
        case 11:
            networkType = 4;
            break;
        case 12:
            networkType = 6;
            break;
        case 13:
            networkType = 64;
            break;
        case 14:
            networkType = 66;
            break;
        case 15:
            networkType = 68;
            break;
        case 16:
            networkType = 65;
            break;
        case 17:
            networkType = 69;
            break;
        case 18:
            networkType = 67;
            break;
        case 19:
            networkType = 70;
            break;
        case 20:
            networkType = 71;
            break;
        case 21:
            networkType = 91;
            break;
        case 22:
            networkType = 95;
            break;
        case 23:
            networkType = 32;
            break;
        case 24:
            networkType = 36;
            break;
        case 25:
            networkType = 60;
            break;
        case 26:
            networkType = 39;
            break;
        case 27:
            networkType = 63;
            break;
        case 28:
            networkType = 38;
            break;
        case 29:
            networkType = 100;
            break;
        case 30:
            networkType = 101;
            break;
        case 31:
            networkType = 102;
            break;
        case 32:
            networkType = 103;
            break;
        case 33:
            networkType = 127;
            break;
        default:
            // An unknown mode gives mask 0, so the result is an empty list.
            networkType = 0;
            break;
        }

        ArrayList<String> types = new ArrayList<>();
        // Only bits 0 to 6 are read: mode 9 gives mask 7, which is GSM, WCDMA and LTE, and mode 33
        // gives 127, which is all seven names.
        for (int i = 0; i < 7; ++i) {
            if ((networkType & (1 << i)) != 0) {
                types.add(NETWORK_TYPE_NAMES[i]);
            }
        }
        return types;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String[] getSubscriberIds() {
        String[] ids = new String[telephonyManager.getSimCount()];
        if (subscriptionManager != null) {
            for (int i = 0; i < ids.length; ++i) {
                SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(i);
                if (info != null) {
                    try {
                        // Looked up by subscription ID, not by slot index. A failing lookup leaves
                        // an empty string, which is distinct from the null left for an empty slot.
                        ids[i] = telephonyManager.getSubscriberId(info.getSubscriptionId());
                    } catch (Exception ignored) {
                        ids[i] = "";
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Synchronized on this helper, the lock ListenerRegistrar takes when it registers, so reports
     * and registration never overlap.
     */
    public synchronized void reportCallState(PreciseCallState state) {
        if (listener != null) {
            try {
                // State values go through callStateName; both disconnect causes are put as raw
                // integers.
                JSONObject obj = new JSONObject()
                        .put("ringing", callStateName(state.getRingingCallState()))
                        .put("foreground", callStateName(state.getForegroundCallState()))
                        .put("background", callStateName(state.getBackgroundCallState()))
                        .put("disconnectCause", state.getDisconnectCause())
                        .put("preciseDisconnectCause", state.getPreciseDisconnectCause());
                listener.onCallStateChanged(obj.toString());
            } catch (RemoteException | JSONException ex) {

            }
        }
    }

    public void setAirplaneModeEnabled(boolean enable) {
        // Fails fast when the connectivity service could not be obtained in the constructor.
        if (connectivityManager == null) {
            throw new NullPointerException("Can not initialize connectivity");
        }
        connectivityManager.setAirplaneMode(enable);
    }

    public void setImsEnabled(int slotId, boolean enable) {
        if (enable) {
            telephonyManager.enableIms(slotId);
        } else {
            telephonyManager.disableIms(slotId);
        }
    }

    @SuppressLint("MissingPermission")
    public boolean setPreferredNetworkTypes(int subId, ArrayList<String> types) {
        // Names not in NETWORK_TYPE_NAMES are ignored, and duplicates set the same bit. ["LTE",
        // "GSM"] gives 5, and an empty list gives 0, which maps to the default mode.
        int f = 0;
        for (int i = 0; i < 7; ++i) {
            if (types.contains(NETWORK_TYPE_NAMES[i])) {
                f |= (1 << i);
            }
        }

        f = toRadioAccessFamily(f);
        // From API 29 the mode is converted back to a radio access family bitmask and applied to a
        // manager scoped to subId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int networkType = RadioAccessFamily.getRafFromNetworkType(f);
            TelephonyManager manager = telephonyManager.createForSubscriptionId(subId);
            // A zero bitmask falls back to the global preference instead of being applied.
            if (networkType != 0) {
                return manager.setPreferredNetworkTypeBitmask(networkType);
            }
            //noinspection deprecation
            return manager.setPreferredNetworkTypeToGlobal();
        }
        //noinspection deprecation
        return telephonyManager.setPreferredNetworkType(subId, f);
    }

    @SuppressLint("MissingPermission")
    public void setRadioPowerOn(boolean turnOn) {
        telephonyManager.setRadioPower(turnOn);
    }

    /**
     * TelephonyCallback form of CallStateListener for API 31 and later; as an inner class it calls
     * this helper's reportCallState directly.
     */
    public final class CallStateCallback extends TelephonyCallback implements TelephonyCallback.PreciseCallStateListener {
        @Override
        public void onPreciseCallStateChanged(PreciseCallState state) {
            state.toString();
            reportCallState(state);
        }
    }
}
