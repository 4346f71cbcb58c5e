/*
 * Parses a product listing from JSON text into id, type, price, title and description strings, and
 * keeps the raw JSON for toString. Absent keys yield empty strings, while malformed JSON throws
 * JSONException.
 */
package com.zaldelia.api.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
    public String json;
    public String sku;
    public String type;
    public String price;
    public String title;
    public String description;

    public SkuDetails(String json) throws JSONException {
        this("inapp", json);
    }

    // The item type is accepted but not stored; the type is read from the JSON.
    public SkuDetails(String itemType, String json) throws JSONException {
        this.json = json;
        JSONObject o = new JSONObject(this.json);
        // The sku comes from the "productId" key, not a "sku" key.
        this.sku = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getSku() { return sku; }
    public String getType() { return type; }
    public String getPrice() { return price; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return new StringBuilder("SkuDetails:").append(json).toString();
    }
}
