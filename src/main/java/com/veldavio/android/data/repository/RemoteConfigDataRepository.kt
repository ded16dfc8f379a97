/*
 * Exposes Firebase Remote Config string values under fixed keys. getRemoteConfig starts
 * fetchAndActivate without waiting for it, so each getter returns whatever values are active when
 * it is called: defaults, or values activated earlier.
 */
package com.veldavio.android.data.repository

import com.veldavio.android.domain.repository.RemoteConfigRepository
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import javax.inject.Inject

class RemoteConfigDataRepository @Inject constructor(private val config: FirebaseRemoteConfig) : RemoteConfigRepository {
    override fun getCommentMessage(): String = config.getString("disable_comments_msg2")

    override fun getHardUpdateVersion(): String = config.getString("hard_update")

    override fun getNativeButtonConfig(): String = config.getString("native_button")

    override fun getRemoteCommentsDomainSync(): String = config.getString(COMMENTS_DOMAIN_NAME_KEY)

    /**
     * The returned task is not observed. Fetched values reach the getters only once activation
     * completes, which happens some time after this call returns.
     */
    override fun getRemoteConfig() {
        config.fetchAndActivate()
    }

    override fun getRemoteConfigSync(): String {
        return config.getString(DOMAIN_NAME_KEY)
    }

    override fun getRemoveAdIcon(): String = config.getString("subscription_icon")

    override fun getSoftUpdateVersion(): String = config.getString("soft_update")

    companion object {
        const val DOMAIN_NAME_KEY = "api_domain"
        const val COMMENTS_DOMAIN_NAME_KEY = "comments_api_domain_test"
    }
}
