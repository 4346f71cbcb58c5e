package app.telephony2;

import app.telephony.TelephonyManagerService;

/**
 * Keeps a reference to the telephony service.
 */
public final class CallbackWrapper {
    public final TelephonyManagerService service;

    public CallbackWrapper(TelephonyManagerService telephonyManagerService) {
        this.service = telephonyManagerService;
    }

}
