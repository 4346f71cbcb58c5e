/*
 * Reacts to the outcome of forcing reset requests and always ends by restarting the fragment. Kind
 * 0 toasts on a 200 or reports the error status. Whatever the status, it then resets the cached
 * BandForcingConfig and rewrites the fragment's shared preferences: every RAT and band set goes
 * back to the full capability list, and every lock key is removed. Other kinds only hide progress
 * and report statuses other than 200 before restarting. Task errors also restart the fragment, so
 * every path rebuilds the screen from current state.
 */
package forcing;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;

import java.util.Arrays;
import java.util.LinkedHashSet;

import app.band.BandForcingConfig;

import http.HttpResponse;

import app.telephony3.TaskRunner;

public final class ForcingClearCallback implements TaskRunner.ResultCallback {
    /**
     * A value of 0 selects the full local reset. Any other value takes the plain
     * report-and-restart path.
     */
    public final int kind;
    public final ForcingActivity activity;
    /**
     * The fragment whose forcingOptions, preferences and restartFragment are used. It must be
     * non-null on every path.
     */
    public final ForcingFragment state;

    public ForcingClearCallback(ForcingActivity activity, ForcingFragment state, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void onResult(Object result) {
        int kind = this.kind;
        // The cast happens before the switch, so every kind needs an http.HttpResponse, and a null
        // result fails when statusCode is read.
        HttpResponse response = (HttpResponse) result;
        switch (kind) {
            case 0:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res = response.statusCode;
                    if (res == 200) {
                        Toast.makeText(activity, R.string.pref_forcing_clear_all, Toast.LENGTH_SHORT).show();
                    } else {
                        activity.showHttpError(res);
                    }
                    // The local reset runs whatever the status was, so a failed request still
                    // clears the cached config and the stored selections.
                    ForcingFragment f = this.state;
                    BandForcingConfig config = f.forcingOptions;
                    if (config != null) {
                        config.reset();
                    }
                    // Set to true before the preference edits below. It is not cleared again in
                    // this class.
                    f.suppressUpdates = true;
                    // If the fragment has no SharedPreferences or no config, the rewrite is
                    // skipped, but the restart below still happens.
                    SharedPreferences sp = f.getPreferenceManager().getSharedPreferences();
                    if (sp != null) {
                        BandForcingConfig capabilities = f.forcingOptions;
                        if (capabilities != null) {
                            // Restore every band and RAT selection to the full capability and drop all locks.
                            SharedPreferences.Editor edit = sp.edit();
                            String[] rats = capabilities.ratCapability("AUTO");
                            // LinkedHashSet keeps the capability order and drops repeats, so [B1,
                            // B3, B1] is stored as [B1, B3].
                            SharedPreferences.Editor edit2 = edit.putStringSet("forcing_rat", new LinkedHashSet<>(Arrays.asList(rats)));
                            String[] nr5gBands = capabilities.nr5gBandCapability();
                            SharedPreferences.Editor edit3 = edit2.putStringSet("forcing_nr5g_band", new LinkedHashSet<>(Arrays.asList(nr5gBands)));
                            String[] lteBands = capabilities.lteBandCapability();
                            SharedPreferences.Editor edit4 = edit3.putStringSet("forcing_lte_band", new LinkedHashSet<>(Arrays.asList(lteBands)));
                            String[] wcdmaBands = capabilities.wcdmaBandCapability();
                            SharedPreferences.Editor edit5 = edit4.putStringSet("forcing_wcdma_band", new LinkedHashSet<>(Arrays.asList(wcdmaBands)));
                            String[] gsmBands = capabilities.gsmBandCapability();
                            SharedPreferences.Editor edit6 = edit5.putStringSet("forcing_gsm_band", new LinkedHashSet<>(Arrays.asList(gsmBands)));
                            String[] cdmaBands = capabilities.cdmaBandCapability();
                            // All puts and removes go through one chained editor, so apply
                            // publishes them together: at once in memory and later on disk.
                            edit6.putStringSet("forcing_cdma_band", new LinkedHashSet<>(Arrays.asList(cdmaBands))).remove("forcing_earfcn").remove("forcing_lte_cell").remove("nr_cell").remove("nr_arfcn").remove("forcing_nr_cell").remove("forcing_nr_arfcn").remove("forcing_nr5g_mode").remove("forcing_uarfcn").remove("forcing_psc_lock").remove("forcing_ue_usage").remove("forcing_plmn").apply();
                        }
                    }
                    // The restart comes after apply, which updates the in-memory preferences
                    // immediately, so the rebuilt fragment reads the new values.
                    f.restartFragment();
                    return;
                }
            // Kind 1 and the default branch are identical and leave the config and preferences
            // untouched.
            case 1:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res2 = response.statusCode;
                    if (res2 != 200) {
                        activity.showHttpError(res2);
                    }
                    this.state.restartFragment();
                    return;
                }
            default:
                {
                    ForcingActivity activity = this.activity;
                    activity.hideProgress();
                    int res3 = response.statusCode;
                    if (res3 != 200) {
                        activity.showHttpError(res3);
                    }
                    this.state.restartFragment();
                    return;
                }
        }
    }

    // Errors hide the progress indicator, are shown to the user and restart the fragment.
    @Override
    public final void onError(Exception exc) {
        ForcingActivity activity = this.activity;
        activity.hideProgress();
        Toast.makeText(activity, String.valueOf(exc), Toast.LENGTH_SHORT).show();
        // The restart also runs on failure, so the screen is rebuilt even when the request never
        // completed.
        this.state.restartFragment();
    }
}
