// Stand-in for Play Billing 1.x's purchase (com.android.billingclient.api.Purchase), read from the store's JSON
// purchase data (orderId, productId, purchaseTime). Only tests build one,
// e.g. new Purchase("{\"orderId\":\"o1\",\"productId\":\"sku\",\"purchaseTime\":1}", "").
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return parsedJson.optString("orderId");
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public long getPurchaseTime() {
        return parsedJson.optLong("purchaseTime");
    }

    public static class PurchasesResult {
        private final List<Purchase> purchaseList;

        PurchasesResult(@Nullable List<Purchase> purchasesList) {
            this.purchaseList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchaseList;
        }
    }
}
