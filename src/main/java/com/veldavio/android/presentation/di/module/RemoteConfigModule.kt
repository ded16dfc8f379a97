/*
 * Provides one configured FirebaseRemoteConfig and wraps it in RemoteConfigDataRepository, exposed
 * as the RemoteConfigRepository. The provider sets a fetch interval and in-app defaults, so reads
 * return known values before any fetch succeeds.
 */
package com.veldavio.android.presentation.di.module

import com.veldavio.android.data.repository.RemoteConfigDataRepository
import com.veldavio.android.domain.repository.RemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import dagger.Module
import dagger.Provides
import java.util.HashMap
import javax.inject.Singleton

@Module
class RemoteConfigModule {

    @Provides
    @Singleton
    fun provideRemoteConfig(): FirebaseRemoteConfig {

        val remoteConfigInstance = FirebaseRemoteConfig.getInstance()

        val remoteConfigSettings = FirebaseRemoteConfigSettings
            .Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()

        remoteConfigInstance.setConfigSettingsAsync(remoteConfigSettings)

        // Both setters run asynchronously and are not awaited, so the instance is returned before
        // they finish.
        remoteConfigInstance.setDefaultsAsync(createDefaults())

        return remoteConfigInstance
    }

    @Provides
    @Singleton
    fun provideRemoteConfigRepository(remoteConfig: FirebaseRemoteConfig?): RemoteConfigRepository =
        RemoteConfigDataRepository(
            remoteConfig!!
        )

    /**
     * Values used for these keys until fetched values are activated; an empty icon and 0.0.0
     * versions are the fallbacks.
     */
    private fun createDefaults(): Map<String, Any> {
        return HashMap<String, Any>().apply {
            put("api_domain", "app.newsportal.example")
            put("comments_api_domain_test", "comments.newsportal.example")
            put("soft_update", "0.0.0")
            put("hard_update", "0.0.0")
            put("subscription_icon", "")
            put("native_button", "0,,,,,,,,,")
        }
    }
}
