/*
 * Reacts to a finished request on a settings screen: mode 0 always offers a restart, and any other
 * mode reads the HTTP status of a redeem reply to choose between a restart offer, the server's
 * message, or a generic failure toast.
 */
package app.callback;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.telephony3.TaskRunner;

import com.zaldelia.QuickTest.R;

import net.HttpClient;

public final class RedeemCallback implements TaskRunner.ResultCallback {
    public final int mode;
    public final SettingsFragment fragment;

    public RedeemCallback(SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private void logFailure(Exception e) {
    }

    private void logError(Exception e) {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onResult(Object result) {
        final HttpClient.HttpResponse response = (HttpClient.HttpResponse) result;
        switch (mode) {
            case 0 -> {
                AppHelper.showRestartDialog(fragment.getActivity(), R.string.restart_to_take_effect);
            }
            default -> {
                // A null response leaves code null, so it falls through to the failure toast
                // rather than throwing.
                Integer code = null;
                if (response != null) code = response.statusCode;
                Fragment fragment = this.fragment;
                if (code != null && code == 200) {
                    AppHelper.showRestartDialog(fragment.getActivity(), R.string.user_redeem_success);
                } else if (code != null && code == 400) {
                    // For status 400 the response body text itself is shown to the user.
                    Toast.makeText(fragment.getActivity(), response.body, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(fragment.getActivity(), R.string.user_redeem_failed, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
