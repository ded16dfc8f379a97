package com.veldavio.android.presentation.di.module

import com.veldavio.android.data.repository.SubscriptionDataRepository
import com.veldavio.android.domain.repository.SubscriptionRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The use cases have @Inject constructors; this module binds the billing-backed repository that
 * the subscription use cases run on.
 */
@Module
class DomainModule {

    @Provides
    @Singleton
    fun provideSubscriptionRepository(repository: SubscriptionDataRepository): SubscriptionRepository = repository
}
