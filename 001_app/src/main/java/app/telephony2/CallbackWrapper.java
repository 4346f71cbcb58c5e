package app.telephony2;

import app.telephony.JsonHelper;
import app.telephony.TelephonyManagerService;

/**
 * JSON helper that keeps a reference to the telephony service it serves.
 */
public final class CallbackWrapper extends JsonHelper {
    public final TelephonyManagerService target;

    public CallbackWrapper(TelephonyManagerService telephonyManagerService) {
        this.target = telephonyManagerService;
    }

}
