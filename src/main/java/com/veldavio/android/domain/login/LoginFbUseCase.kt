/*
 * Runs the login, and on success the profile save and push registration, as one block on the IO
 * dispatcher. request must be set first, or reading it throws; authorizationRequest is read only
 * after a successful login.
 */
package com.veldavio.android.domain.login

import com.veldavio.android.data.network.request.AuthorizationRequest
import com.veldavio.android.data.network.request.CommentsAuthorizationRequest
import com.veldavio.android.data.network.request.LoginFbRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ProfileModel
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.data.repository.datasource.login.RestLoginStore
import com.veldavio.android.domain.core.AsyncUseCase
import javax.inject.Inject

/**
 * Signs in to the comments server with a Facebook token, saves the profile (which notifies
 * "user_server_token" listeners) and registers the device for comment pushes.
 */
class LoginFbUseCase @Inject constructor(
        private val restLoginStore: RestLoginStore,
        private val preferences: Preferences
) : AsyncUseCase<Either<Exception, ProfileModel>>() {

    lateinit var request: LoginFbRequest
    lateinit var authorizationRequest: AuthorizationRequest

    override suspend fun execute(): Either<Exception, ProfileModel> = asyncAwait {
        val result = restLoginStore.login(request)
        // On Error, nothing is saved or registered, and the error is returned as is.
        if (result is Either.Value) {
            val profile = result.value
            preferences.saveProfile(profile)
            // The token comes from the new profile, not from the request. The authorize result is
            // ignored, so the login Value is returned whether or not registration worked.
            restLoginStore.authorize(CommentsAuthorizationRequest(
                    profile.userToken,
                    authorizationRequest.deviceType,
                    authorizationRequest.pushToken))
        }
        result
    }
}
