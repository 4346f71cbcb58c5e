/*
 * Handles the response of a forcing request made from the settings fragment. It hides the
 * activity's progress indicator, reports a non-200 status or an exception, and ends by restarting
 * the fragment. Kind 0 also resets the band helper and rewrites the stored forcing preferences,
 * while every other kind only reports errors.
 */
package forcing;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ForcingActivity;

import app.band.BandForcingConfig;
import http.HttpResponse;
import app.telephony3.TaskRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;

public final class ForcingResultCallback2
implements TaskRunner.ResultCallback {
    /**
     * Selects the branch in onResult; only 0 is special, and 1, 2 and any other value behave
     * identically.
     */
    public final int kind;
    public final ForcingActivity activity;
    public final ForcingSettingsFragment fragment;

    public ForcingResultCallback2(ForcingActivity forcingActivity, ForcingSettingsFragment forcingSettingsFragment, int kind) {
        this.kind = kind;
        this.activity = forcingActivity;
        this.fragment = forcingSettingsFragment;
    }

    private final void showCancel(Exception exc) {
    }

    private final void showFailure(Exception exc) {
    }

    private final void showTimeout(Exception exc) {
    }

    private final void showUnknown(Exception exc) {
    }

    @Override
    public final void onResult(Object object) {
        int kind = this.kind;
        // The result must be an HttpResponse; any other type fails this cast with
        // ClassCastException.
        HttpResponse httpResponse = (HttpResponse) object;
        switch (kind) {
            case 0: {
                ForcingActivity activity = this.activity;
                activity.hideProgress();
                int statusCode = httpResponse.statusCode;
                if (statusCode == 200) {
                    // A toast duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity, R.string.pref_forcing_clear_all, 0).show();
                } else {
                    activity.showHttpError(statusCode);
                }
                // The reset and the preference rewrite below run for any status code, not only
                // after 200.
                ForcingSettingsFragment fragment = this.fragment;
                BandForcingConfig bandForcingConfig = fragment.bandHelper;
                if (bandForcingConfig != null) {
                    // The clear put the device back to all it supports, so its selections become
                    // its capabilities.
                    bandForcingConfig.reset();
                }
                // Set before the writes below and not cleared in this class.
                fragment.silenced = true;
                SharedPreferences preferences = fragment.getPreferenceManager().getSharedPreferences();
                if (preferences != null) {
                    BandForcingConfig config = fragment.bandHelper;
                    // With no band helper or no shared preferences nothing is written, but the
                    // fragment is still restarted.
                    if (config != null) {
                        // Reset the band selections to everything the device supports and drop all locks.
                        SharedPreferences.Editor editor = preferences.edit();
                        // Each capability array is copied into a LinkedHashSet, so the stored set
                        // keeps the array's order with each entry once. apply commits the whole
                        // edit asynchronously, and ten keys are removed in the same edit.
                        editor.putStringSet("forcing_rat", new LinkedHashSet<>(Arrays.asList(config.ratCapability("AUTO"))))
                                .putStringSet("forcing_lte_band", new LinkedHashSet<>(Arrays.asList(config.lteBandCapability())))
                                .putStringSet("forcing_wcdma_band", new LinkedHashSet<>(Arrays.asList(config.wcdmaBandCapability())))
                                .putStringSet("forcing_gsm_band", new LinkedHashSet<>(Arrays.asList(config.gsmBandCapability())))
                                .remove("forcing_nr_blacklist").remove("forcing_nr_cell").remove("forcing_nr_arfcn").remove("forcing_nr_band").remove("forcing_lte_freq").remove("forcing_wcdma_freq").remove("forcing_gsm_freq").remove("freq_cell").remove("nr_freq_cell").remove("lte_freq_cell").apply();
                    }
                }
                fragment.restartFragment();
                return;
            }
            case 1: {
                // A 200 response is silent here; only failures are shown before the restart.
                this.activity.hideProgress();
                int statusCode = httpResponse.statusCode;
                if (statusCode != 200) {
                    this.activity.showHttpError(statusCode);
                }
                this.fragment.restartFragment();
                return;
            }
            case 2: {
                this.activity.hideProgress();
                int statusCode = httpResponse.statusCode;
                if (statusCode != 200) {
                    this.activity.showHttpError(statusCode);
                }
                this.fragment.restartFragment();
                return;
            }
            default: {
                this.activity.hideProgress();
                int statusCode = httpResponse.statusCode;
                if (statusCode != 200) {
                    this.activity.showHttpError(statusCode);
                }
                this.fragment.restartFragment();
                return;
            }
        }
    }

    @Override
    public final void onError(Exception exc) {
        // Exceptions from the task are shown as their toString text in a short toast, and then the
        // fragment restarts in the same way as after a response.
        this.activity.hideProgress();
        Toast.makeText(this.activity, exc.toString(), 0).show();
        this.fragment.restartFragment();
    }
}
