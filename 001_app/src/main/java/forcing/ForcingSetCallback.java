/*
 * After a request that sets a multi-select forcing value, saves the chosen values into the
 * fragment's BandForcingConfig document, but only when the server answered 200. The kind chooses
 * the document key: 0 for the RAT selection, 1 for LTE bands, and 2 or any other value for NR5G
 * bands. A status other than 200 goes to showHttpError and leaves the document unchanged. Nothing
 * is saved when forcingOptions is null.
 */
package forcing;

import android.text.TextUtils;

import com.zaldelia.forcing.ForcingActivity;

import java.util.Set;

import app.band.BandForcingConfig;

import http.HttpResponse;

import config.ConfigDocument;

import app.telephony3.TaskRunner;

public final class ForcingSetCallback implements TaskRunner.ResultCallback {
    /**
     * Chooses the document key written on success. Values outside 0..2 behave like 2.
     */
    public final int kind;
    public final ForcingActivity activity;
    public final ForcingFragment state;
    /**
     * The raw Set of values that was sent. Its iteration order decides the order of the joined
     * string.
     */
    public final Set selections;

    public ForcingSetCallback(ForcingActivity activity, ForcingFragment state, Set selections, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
        this.selections = selections;
    }

    @Override
    public final void onResult(Object result) {
        int kind = this.kind;
        // The result must be a non-null http.HttpResponse, because statusCode is read in every
        // branch.
        HttpResponse response = (HttpResponse) result;
        switch (kind) {
            case 0:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res == 200) {
                        BandForcingConfig config = state.forcingOptions;
                        if (config != null) {
                            // TextUtils.join calls toString on each element and separates them
                            // with commas, so {B1, B3, B7} becomes "B1,B3,B7". An empty set is
                            // stored as an empty string.
                            String join = TextUtils.join(",", this.selections);
                            ((ConfigDocument) config.document).putString("rat.plain_pref", join);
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
                    int res2 = response.statusCode;
                    if (res2 == 200) {
                        BandForcingConfig config = state.forcingOptions;
                        if (config != null) {
                            String join = TextUtils.join(",", this.selections);
                            ((ConfigDocument) config.document).putString("band.lte_plain_pref", join);
                        }
                    } else {
                        activity.showHttpError(res2);
                    }
                    return;
                }
            case 2:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res3 = response.statusCode;
                    if (res3 == 200) {
                        BandForcingConfig config = state.forcingOptions;
                        if (config != null) {
                            String join = TextUtils.join(",", this.selections);
                            ((ConfigDocument) config.document).putString("band.nr5g_plain_pref", join);
                        }
                    } else {
                        activity.showHttpError(res3);
                    }
                    return;
                }
            // Unknown kinds write the same NR5G key as kind 2.
            default:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res4 = response.statusCode;
                    if (res4 == 200) {
                        BandForcingConfig config = state.forcingOptions;
                        if (config != null) {
                            String join = TextUtils.join(",", this.selections);
                            ((ConfigDocument) config.document).putString("band.nr5g_plain_pref", join);
                        }
                    } else {
                        activity.showHttpError(res4);
                    }
                    return;
                }
        }
    }

    // On error the progress is hidden and nothing is stored.
    @Override
    public final void onError(Exception exc) {
        // The document is not written on failure, so it keeps its previous value for the key.
        this.activity.hideProgress();
    }
}
