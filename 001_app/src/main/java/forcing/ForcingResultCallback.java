/*
 * Minimal task callback for the forcing screen. On a result it hides the progress indicator and
 * reports any status other than 200 through showHttpError. Kind 0 and every other kind behave the
 * same. On error it only hides progress, with no message to the user.
 */
package forcing;

import com.zaldelia.forcing.ForcingActivity;

import http.HttpResponse;

import app.telephony3.TaskRunner;

public final class ForcingResultCallback implements TaskRunner.ResultCallback {
    public final int kind;
    public final ForcingActivity activity;

    public ForcingResultCallback(ForcingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        int kind = this.kind;
        // The result must be a non-null http.HttpResponse, because statusCode is read on both
        // branches.
        HttpResponse response = (HttpResponse) result;
        switch (kind) {
            case 0:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res != 200) {
                        activity.showHttpError(res);
                    }
                    return;
                }
            default:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res != 200) {
                        activity.showHttpError(res);
                    }
                    return;
                }
        }
    }

    // On error, the progress indicator is cleared.
    @Override
    public final void onError(Exception exc) {
        this.activity.hideProgress();
    }
}
