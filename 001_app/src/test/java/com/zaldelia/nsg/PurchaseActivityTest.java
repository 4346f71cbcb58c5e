package com.zaldelia.nsg;

import static com.zaldelia.nsg.SettingsActivityTest.dialogMessage;
import static com.zaldelia.nsg.SettingsActivityTest.served;
import static com.zaldelia.nsg.SettingsActivityTest.startApplication;
import static com.zaldelia.nsg.SettingsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.callback.PayOrderTask;
import app.callback.PurchaseFragment;
import com.zaldelia.QuickTest.R;
import com.zaldelia.api.google.BillingClientLifecycle;
import com.zaldelia.server.StandInServer;
import com.zaldelia.sys.Application;
import kotlin.Pair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    PurchaseActivity activity;
    PurchaseFragment page;

    @Before
    public void start() throws Exception {
        startApplication("<config><subscriber><uid>0123456789abcdefghijklmnop</uid></subscriber></config>");
        activity = Robolectric.setupActivity(PurchaseActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        page = (PurchaseFragment) activity.fragmentManager().findFragmentById(R.id.fragment_preference);
    }

    @Test
    public void productsPageListsTheProducts() {
        assertTrue(page.findPreference("ultimate_030_days").isVisible());
        assertTrue(page.findPreference("ultimate_182_days").isVisible());
    }

    @Test
    public void alipayOrderEndsUnpaid() throws Exception {
        page.findPreference("ultimate_030_days").performClick();
        waitFor(() -> activity.getString(R.string.purchase_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(served("api.vendor.example/cgi/order"));
        assertFalse(Application.isSubscriptionActive());
    }

    @Test
    public void googlePlayFindsNoPurchase() {
        BillingClientLifecycle billing = BillingClientLifecycle.Companion.getInstance(activity.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billing.getPurchases().getValue().isEmpty());
        assertTrue(billing.getProductDetails().getValue().isEmpty());
    }

    @Test
    public void howToBuyAndTermsDialogs() {
        shadowOf(activity).clickMenuItem(R.id.menu_purchase_howtobuy);
        assertTrue(dialogMessage().startsWith("Pick a product"));
        shadowOf(activity).clickMenuItem(R.id.menu_purchase_terms);
        assertEquals(activity.getString(R.string.string_buy_terms_notes), dialogMessage());
    }

    @Test
    public void redeemOnlySendsLongAlphanumericCodes() throws Exception {
        assertFalse(page.findPreference("purchase_redeem").callChangeListener("ABCDEFGHIJKLMNO-"));
        assertEquals(activity.getString(R.string.user_redeem_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(served("kms.licensing.example/cgi/redeem"));
        page.findPreference("purchase_redeem").callChangeListener("ABCDEFGHIJKLMNOP");
        waitFor(() -> served("kms.licensing.example/cgi/redeem"));
    }

    @Test
    public void orderOutcomes() throws Exception {
        StandInServer.route("api.vendor.example/cgi/order", r -> StandInServer.Response.text(500, "text/plain", "down"));
        assertEquals(new Pair<>(500, "down"), new PayOrderTask(true, "ultimate_030_days", page).call());
        StandInServer.route("api.vendor.example/cgi/order", r -> StandInServer.Response.text(200, "application/json", "{}"));
        assertEquals(new Pair<>(-100, ""), new PayOrderTask(false, "ultimate_030_days", page).call());
    }
}
