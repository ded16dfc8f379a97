/*
 * Wraps the Play Billing client in suspend functions: each call starts a connection and resumes
 * its coroutine from the billing callbacks. getSubscriptions reads owned subscription purchases,
 * derives an expiration time and order id from the recognised plan SKUs and stores them in
 * preferences before returning the purchases. getSubscriptionsDetails requests store details for
 * the same three plan SKUs. As a singleton, one billing client is shared by both calls.
 */
package com.veldavio.android.data.repository

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.repository.SubscriptionRepository
import com.veldavio.android.presentation.view.activity.SubscriptionsActivity.Type

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

@Singleton
class SubscriptionDataRepository @Inject constructor(private val context: Context,
                                                     private val preferences: Preferences) : SubscriptionRepository {

    private val billingClient = BillingClient
        .newBuilder(context)
        .setListener(PurchasesUpdatedListener { responseCode, purchases ->

        })
        .build()

    override suspend fun getSubscriptions(): List<Purchase> {
        // The continuation is resumed only when setup reports OK and the purchase list is
        // non-null.
        return suspendCancellableCoroutine { cont ->
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() = Unit

                override fun onBillingSetupFinished(billingResponseCode: Int) {
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        // These start values are written to preferences when no purchase has a
                        // recognised SKU, replacing any earlier stored expiration and order id.
                        var expirationDate = -1L
                        var orderId = ""
                        val result = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                        result.purchasesList?.let { purchases ->
                            for (purchase: Purchase in purchases) {
                                // Purchases without a SKU are skipped.
                                val sku = purchase.sku ?: continue
                                // Each matching branch overwrites both values, so when several
                                // recognised purchases exist, the last one in list order wins.
                                // Expiration is the purchase time plus the plan's duration: a
                                // purchase at time T on the six-month plan stores T plus the
                                // MONTH_75 duration.
                                when (sku) {
                                    PLAN_6M_2018 -> {
                                        val subscriptionDuration = Type.MONTH_75.subscriptionDuration
                                        expirationDate = purchase.purchaseTime + subscriptionDuration
                                        orderId = purchase.orderId
                                    }
                                    PLAN_1y_2018 -> {
                                        val subscriptionDuration = Type.MONTH_100.subscriptionDuration
                                        expirationDate = purchase.purchaseTime + subscriptionDuration
                                        orderId = purchase.orderId
                                    }
                                    PLAN_1m_2018 -> {
                                        val subscriptionDuration = Type.MONTH_50.subscriptionDuration
                                        expirationDate = purchase.purchaseTime + subscriptionDuration
                                        orderId = purchase.orderId
                                    }
                                }
                            }
                            // Preferences are written before resuming, so callers see the updated
                            // values as soon as the suspend call returns.
                            preferences.subscriptionExpirationDate = expirationDate
                            preferences.orderId = orderId
                            // Skips resuming a coroutine that was cancelled while billing was
                            // connecting.
                            if (cont.isActive) {
                                cont.resume(purchases)
                            }
                        }
                    }
                }
            })
        }
    }

    override suspend fun getSubscriptionsDetails(): List<SkuDetails> {
        return suspendCancellableCoroutine { cont ->
            val skus = mutableListOf<String>()
            // The query asks only for these three product ids, so the returned details cover at
            // most these plans.
            skus.add(PLAN_1m_2018)
            skus.add(PLAN_6M_2018)
            skus.add(PLAN_1y_2018)
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skus).setType(BillingClient.SkuType.SUBS)
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResponseCode: Int) {
                    if (billingResponseCode == BillingClient.BillingResponse.OK) {
                        // A second asynchronous step inside the setup callback; the coroutine
                        // resumes only when this query also reports OK with a non-null list.
                        billingClient.querySkuDetailsAsync(params.build()) { responseCode, skuDetailsList ->
                            if (responseCode == BillingClient.BillingResponse.OK) {
                                if (skuDetailsList != null && cont.isActive) {
                                    cont.resume(skuDetailsList)
                                }
                            }
                        }
                    }
                }

                override fun onBillingServiceDisconnected() = Unit
            })

        }
    }

    companion object {
        /**
         * Product ids shared by both queries and by the SKU matching in getSubscriptions; they
         * have to match the ids configured for the app in the Play store.
         */
        private const val PLAN_1m_2018 = "kami_1m_sept2018"
        private const val PLAN_6M_2018 = "kami_6m_sept2018"
        private const val PLAN_1y_2018 = "kami_1year_sept2018"
    }
}
