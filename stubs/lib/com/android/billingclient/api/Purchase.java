package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing's Purchase (see BillingClient): the purchase's JSON as the store gives it. */
public final class Purchase {
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        json = new JSONObject(originalJson);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }
}
