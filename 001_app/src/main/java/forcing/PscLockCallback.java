/*
 * Saves the requested PSC lock state in the fragment's BandForcingConfig document once the server
 * returns 200. Any other status is shown through showHttpError and the document is left unchanged.
 * Progress is hidden on every outcome, and an error does nothing more.
 */
package forcing;

import com.zaldelia.forcing.ForcingActivity;

import app.band.BandForcingConfig;

import http.HttpResponse;

import config.ConfigDocument;

import app.telephony3.TaskRunner;

public final class PscLockCallback implements TaskRunner.ResultCallback {
    public final ForcingActivity activity;
    public final ForcingFragment state;
    /**
     * The lock state that was sent with the request, stored as is after a 200.
     */
    public final boolean locked;

    public PscLockCallback(ForcingActivity activity, ForcingFragment state, boolean locked) {
        this.activity = activity;
        this.state = state;
        this.locked = locked;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a non-null http.HttpResponse, because statusCode is read
        // unconditionally.
        HttpResponse response = (HttpResponse) result;
        ForcingActivity activity = this.activity;
        activity.hideProgress();
        int res = response.statusCode;
        if (res == 200) {
            BandForcingConfig config = state.forcingOptions;
            if (config != null) {
                ((ConfigDocument) config.document).putBoolean("forcing.psc.lock", locked);
            }
            return;
        }
        activity.showHttpError(res);
    }

    @Override
    public final void onError(Exception exc) {
        this.activity.hideProgress();
    }
}
