/*
 * Runnable that registers (action 0) or unregisters (any other action) a CallStateListener for
 * precise call state on the helper's TelephonyManager. The registered instance is kept in
 * owner.phoneListener.
 */
package app.telephony2;

import android.telephony.PhoneStateListener;
import android.util.Log;

public final class ListenerRegistrar implements Runnable {
    public final TelephonyHelper owner;
    public final int action;

    public ListenerRegistrar(TelephonyHelper owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (action) {
        case 0:
            // Locks the helper, the same monitor reportCallState uses, so running this twice never
            // registers two listeners.
            synchronized (owner) {
                if (owner.phoneListener == null) {
                    CallStateListener listener = new CallStateListener(owner);
                    try {
                        //noinspection deprecation
                        owner.telephonyManager.listen(listener, PhoneStateListener.LISTEN_PRECISE_CALL_STATE);
                        // Stored only after listen succeeds, so a failed attempt leaves the field
                        // null and a later run retries.
                        owner.phoneListener = listener;
                    } catch (Exception ex) {
                        Log.w("QTelephony", "register listener", ex);
                    }
                }
            }
            break;
        default:
            try {
                // Unregistering takes no lock, and it clears the field only when listen succeeds.
                Object listener = owner.phoneListener;
                if (listener != null) {
                    //noinspection deprecation
                    owner.telephonyManager.listen((PhoneStateListener) listener, PhoneStateListener.LISTEN_NONE);
                    owner.phoneListener = null;
                }
            } catch (Exception ex) {
                Log.w("QTelephony", "unregister listener", ex);
            }
            break;
        }
    }
}
