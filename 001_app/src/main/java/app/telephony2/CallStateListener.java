/*
 * Legacy PhoneStateListener, registered by ListenerRegistrar, that hands every precise call-state
 * change to TelephonyHelper.reportCallState.
 */
package app.telephony2;

import android.telephony.PhoneStateListener;
import android.telephony.PreciseCallState;

public final class CallStateListener extends PhoneStateListener {
    public final TelephonyHelper owner;

    public CallStateListener(TelephonyHelper t) {
        owner = t;
    }

    @Override
    public void onPreciseCallStateChanged(PreciseCallState state) {
        state.toString();
        owner.reportCallState(state);
    }
}
