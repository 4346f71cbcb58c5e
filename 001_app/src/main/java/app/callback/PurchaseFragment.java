package app.callback;

import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.android.billingclient.api.Purchase;
import com.zaldelia.QuickTest.R;
import com.zaldelia.api.google.BillingClientLifecycle;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.UiCallbackHandler;

/**
 * The purchase page: the products, each ordered and paid through Alipay, the licence-code redeem, and the
 * Google Play purchases that BillingClientLifecycle finds while the page lives.
 */
public final class PurchaseFragment extends PreferenceFragmentCompat implements BillingClientLifecycle.PurchaseListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_purchase, rootKey);
        PreferenceGroup products = findPreference("purchase_products");
        for (int i = 0; i < products.getPreferenceCount(); i++)
            products.getPreference(i).setOnPreferenceClickListener(new PurchaseClickListener2(this, 0));
        Preference redeem = findPreference("purchase_redeem");
        redeem.setOnPreferenceChangeListener(new UiCallbackHandler(this, 0, Application.getSubscriberUid()));

        BillingClientLifecycle billing = BillingClientLifecycle.Companion.getInstance(requireActivity().getApplication());
        billing.setPurchaseListener(this);
        getLifecycle().addObserver(billing);
    }

    /**
     * A purchase that took effect renews the configuration, which the server writes the subscription into,
     * so it asks for a restart; anything else is a toast.
     */
    public void showMessage(int message, boolean restart) {
        if (restart)
            AppHelper.showRestartDialog(getActivity(), message);
        else
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPurchase(Purchase purchase) {
        showMessage(R.string.purchase_success, true);
    }
}
