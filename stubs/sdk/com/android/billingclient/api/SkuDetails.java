// Stand-in for Play Billing 1.x's SKU details (com.android.billingclient.api.SkuDetails), read from the store's JSON
// (productId, type, price). Only tests build one, e.g.
// new SkuDetails("{\"productId\":\"sku\",\"type\":\"subs\",\"price\":\"1.00\"}").
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getType() {
        return parsedJson.optString("type");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }
}
