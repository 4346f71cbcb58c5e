/*
 * Parses one purchase record from its JSON text into public fields, keeping the raw JSON and the
 * given signature next to the parsed values so the exact original text stays available. Keys
 * missing from the JSON come back as empty strings or zero instead of failing; only malformed JSON
 * makes the constructor throw JSONException.
 */
package com.zaldelia.api.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase.
 */
public class Purchase {
    public String itemType;
    public String orderId;
    public String packageName;
    public String sku;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String token;
    public String originalJson;
    public String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(this.originalJson);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        // The sku field is filled from the "productId" key.
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // The "token" key wins when present; otherwise the "purchaseToken" value is used, and if
        // neither key exists the token is an empty string.
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    public String getItemType() { return itemType; }
    public String getOrderId() { return orderId; }
    public String getPackageName() { return packageName; }
    public String getSku() { return sku; }
    public long getPurchaseTime() { return purchaseTime; }
    public int getPurchaseState() { return purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }
    public String getToken() { return token; }
    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }

    @Override
    public String toString() { return new StringBuilder("PurchaseInfo(type:").append(itemType).append("):").append(originalJson).toString(); }
}
