package app.callback;

import androidx.preference.Preference;

import app.telephony3.TaskRunner;

import com.zaldelia.QuickTest.R;

import kotlin.Pair;

import net.HttpClient;

/**
 * The purchase page's product clicks and replies; mode 0: a product was clicked, its Alipay order starts;
 * 1: the order's (status, detail) outcome; 7: the redeem server's reply.
 */
public final class PurchaseClickListener2 implements Preference.OnPreferenceClickListener, TaskRunner.ResultCallback {
    public final int mode;
    public final PurchaseFragment fragment;

    public PurchaseClickListener2(PurchaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new TaskRunner().execute(new PayOrderTask(false, preference.getKey(), fragment), new PurchaseClickListener2(fragment, 1));
        return true;
    }

    @Override
    public void onResult(Object result) {
        // Only a paid order (200) or an accepted code (HTTP 200) took effect.
        if (mode == 1) {
            boolean paid = ((Pair<Integer, String>) result).getFirst() == 200;
            fragment.showMessage(paid ? R.string.purchase_success : R.string.purchase_failed, paid);
        } else {
            HttpClient.HttpResponse response = (HttpClient.HttpResponse) result;
            boolean redeemed = response != null && response.statusCode == 200;
            fragment.showMessage(redeemed ? R.string.user_redeem_success : R.string.user_redeem_failed, redeemed);
        }
    }

    @Override
    public void onError(Exception e) {
        fragment.showMessage(mode == 1 ? R.string.purchase_failed : R.string.user_redeem_failed, false);
    }
}
