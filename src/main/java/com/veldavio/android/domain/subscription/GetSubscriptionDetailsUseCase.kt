/*
 * Returns the plan details straight from the repository's suspend function without asyncAwait, so
 * it runs on the caller's dispatcher, and any thread switch is left to the repository.
 */
package com.veldavio.android.domain.subscription

import com.android.billingclient.api.SkuDetails
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.SubscriptionRepository
import javax.inject.Inject

/**
 * Prices and details of the subscription plans.
 */
class GetSubscriptionDetailsUseCase @Inject constructor(private val subscriptionRepository: SubscriptionRepository) :
    AsyncUseCase<List<SkuDetails>>() {

    override suspend fun execute() = subscriptionRepository.getSubscriptionsDetails()
}
