package com.veldavio.android.domain.subscription

import com.android.billingclient.api.Purchase
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.SubscriptionRepository
import javax.inject.Inject

/**
 * The user's subscriptions; the repository also stores their expiry date and order id.
 */
class GetSubscriptionsUseCase @Inject constructor(private val subscriptionRepository: SubscriptionRepository) :
    AsyncUseCase<List<Purchase>>() {

    override suspend fun execute() = subscriptionRepository.getSubscriptions()
}
