/*
 * After a request that sets a single forcing value, saves that value into the fragment's
 * BandForcingConfig document once the server returns 200. Kind 0 stores the NR5G disable mode, 1
 * the UARFCN as an integer, 2 the UE usage, and any other kind the PLMN string. A status other
 * than 200 is shown through showHttpError and nothing is stored. Nothing is stored either when
 * forcingOptions is null.
 */
package forcing;

import com.zaldelia.forcing.ForcingActivity;

import app.band.BandForcingConfig;

import http.HttpResponse;

import config.ConfigDocument;

import app.telephony3.TaskRunner;

public final class ForcingValueCallback implements TaskRunner.ResultCallback {
    public final int kind;
    public final ForcingActivity activity;
    public final ForcingFragment state;
    /**
     * The raw text sent with the request. It may be null or empty; only kind 1 converts it, and
     * the others store it as is.
     */
    public final String value;

    public ForcingValueCallback(ForcingActivity activity, ForcingFragment state, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
        this.value = value;
    }

    @Override
    public final void onResult(Object obj2) {
        int kind = this.kind;
        // The result must be a non-null http.HttpResponse, because statusCode is read in every
        // branch.
        HttpResponse response = (HttpResponse) obj2;
        switch (kind) {
            case 0:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res == 200) {
                        BandForcingConfig config = state.forcingOptions;
                        if (config != null) {
                            ((ConfigDocument) config.document).putString("rat.nr5g_disable_mode", this.value);
                        }
                    } else {
                        activity.showHttpError(res);
                    }
                    return;
                }
            case 1:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res == 200) {
                        BandForcingConfig instance = state.forcingOptions;
                        if (instance != null) {
                            // Non-empty text is parsed as a decimal number, so "10700" is stored
                            // as 10700. Text such as "abc", or text with spaces, throws
                            // NumberFormatException out of onResult after progress was hidden.
                            // Note that putInt takes the value before the key.
                            String text = this.value;
                            // An empty value clears the UARFCN lock.
                            int i = text != null && text.length() != 0 ? Integer.parseInt(text) : -1;
                            ((ConfigDocument) instance.document).putInt(i, "forcing.uarfcn.uarfcn");
                        }
                    } else {
                        activity.showHttpError(res);
                    }
                    return;
                }
            case 2:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res == 200) {
                        BandForcingConfig config = state.forcingOptions;
                        if (config != null) {
                            ((ConfigDocument) config.document).putString("ue.usage", this.value);
                        }
                    } else {
                        activity.showHttpError(res);
                    }
                    return;
                }
            // Any kind other than 0, 1 or 2 writes the PLMN key.
            default:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res == 200) {
                        BandForcingConfig config = state.forcingOptions;
                        if (config != null) {
                            ((ConfigDocument) config.document).putString("rat.plmn", this.value);
                        }
                    } else {
                        activity.showHttpError(res);
                    }
                    return;
                }
        }
    }

    // Errors only clear the progress indicator.
    @Override
    public final void onError(Exception exc) {
        this.activity.hideProgress();
    }
}
