// Stand-in for Play Billing 1.x's purchase listener (com.android.billingclient.api.PurchasesUpdatedListener).
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases);
}
