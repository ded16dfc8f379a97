/*
 * Exposes each data-layer repository under its domain interface, so domain code depends only on
 * the interfaces.
 */
package com.veldavio.android.presentation.di.module

import com.veldavio.android.data.repository.BookmarkDataRepository
import com.veldavio.android.data.repository.CategoryDataRepository
import com.veldavio.android.data.repository.CommentsDataRepository
import com.veldavio.android.data.repository.PostDataRepository
import com.veldavio.android.domain.repository.BookmarkRepository
import com.veldavio.android.domain.repository.CategoryRepository
import com.veldavio.android.domain.repository.CommentsRepository
import com.veldavio.android.domain.repository.PostRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Binds the domain repository interfaces to their data implementations (RemoteConfigRepository is
 * bound in RemoteConfigModule, SubscriptionRepository in DomainModule).
 */
@Module
class DataModule {

    @Provides
    @Singleton
    fun providePostRepository(repository: PostDataRepository): PostRepository = repository

    @Provides
    @Singleton
    fun provideBookmarkRepository(repository: BookmarkDataRepository): BookmarkRepository = repository

    @Provides
    @Singleton
    fun provideCategoryRepository(repository: CategoryDataRepository): CategoryRepository = repository

    /**
     * Same pattern as the providers above; a new repository needs both a provider here and an
     * implementation that Dagger can construct.
     */
    @Provides
    @Singleton
    fun provideCommentsRepository(repository: CommentsDataRepository): CommentsRepository = repository
}
