package com.zaldelia.nsg

import android.util.Log
import billing.BillingLifecycle
import com.android.billingclient.api.BillingResult
import d0.g_2
import w0.c_2

/**
 * [billingLifecycle]: BillingLifecycle class
 * [activity]: Activity to host billing flow
 */
private class LaunchBillingFlow(
    private val billingLifecycle: BillingLifecycle,
    private val activity: g_2,
): Function1<c_2, Unit> {
    /**
     * Implements a one-argument function, so an instance can be passed wherever a callback taking
     * the flow parameters is expected; each call starts one flow on the held activity.
     */
    override fun invoke(params: c_2) {

        // Only warns when the BillingClient is not ready; the flow is launched anyway
        if (!billingLifecycle.billingClient.c()) {
            Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready")
        }

        // Launch billing flow
        val billingResult: BillingResult = billingLifecycle.billingClient.d(activity, params)
        // The result and its debug message are read but not returned, so callers never see whether
        // the launch succeeded.
        billingResult.debugMessage
    }
}
