/*
 * Wraps blocking CommentsService calls for push registration, profile lookup, token login and
 * logout, and returns each result as an Either. Every method runs its call synchronously with
 * execute(), so callers must stay off the main thread. Each method counts a status under 300 with
 * a non-null body as success and returns Either.Value. Any other status, a null body or an
 * IOException becomes Either.Error holding an empty Exception, so callers cannot tell these
 * failures apart.
 */
package com.veldavio.android.data.repository.datasource.login

import com.veldavio.android.data.entity.mapper.LoginUserMapper
import com.veldavio.android.data.network.api.CommentsService
import com.veldavio.android.data.network.request.CommentsAuthorizationRequest
import com.veldavio.android.data.network.request.LoginFbRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ProfileModel
import com.veldavio.android.data.network.response.ServerProfile
import com.veldavio.android.data.network.response.ServerResponse
import com.veldavio.android.data.preference.Preferences

import java.io.IOException

import javax.inject.Inject

class RestLoginStore @Inject constructor(
        private val commentsApi: CommentsService,
        private val loginUserMapper: LoginUserMapper,
        private val preference: Preferences
) {

    /**
     * Sends the access token, device type and push token from the request in one registerPushes
     * call; on success the returned ServerResponse is passed through unchanged.
     */
    fun authorize(request: CommentsAuthorizationRequest): Either<Exception, ServerResponse> {
        return try {
            val response = commentsApi.registerPushes(request.accessToken, request.deviceType, request.pushToken).execute()
            val serverResponse = response.body()
            // Example: status 204 with no body fails the null check even though the code is under
            // 300, and status 404 fails the code check.
            return if (response.code() < 300 && serverResponse != null) {
                Either.Value(serverResponse)
            } else {
                Either.Error(Exception())
            }
        } catch (e: IOException) {
            // Only IOException is caught here; an exception of any other type thrown by the call
            // propagates to the caller.
            Either.Error(Exception())
        }
    }

    /**
     * Fetches the profile for the given token, using the same success rule as authorize.
     */
    fun getProfile(token: String): Either<Exception, ServerProfile> {
        return try {
            val response = commentsApi.getProfile(token).execute()
            val profile = response.body()
            return if (response.code() < 300 && profile != null) {
                Either.Value(profile)
            } else {
                Either.Error(Exception())
            }
        } catch (e: IOException) {
            Either.Error(Exception())
        }
    }

    /**
     * Exchanges the request's token for a login user through getToken, then combines the request
     * and the returned body into a ProfileModel.
     */
    fun login(request: LoginFbRequest): Either<Exception, ProfileModel> {
        return try {
            println("sometag before request")
            val response = commentsApi.getToken(request.token).execute()
            println("sometag ${response.body()}")
            val loginUser = response.body()
            if (response.code() < 300 && loginUser != null) {
                // The mapper runs only on success, so it never receives a null body.
                Either.Value(loginUserMapper.transform(request, loginUser))
            } else {
                Either.Error(Exception())
            }
        } catch (e: IOException) {
            Either.Error(Exception())
        }
    }

    /**
     * regId may be null and is passed to logOut unchanged.
     */
    fun logout(regId: String?): Either<Exception, ServerResponse> {
        return try {
            val response = commentsApi.logOut(regId).execute()
            val serverResponse = response.body()
            return if (response.code() < 300 && serverResponse != null) {
                Either.Value(serverResponse)
            } else {
                Either.Error(Exception())
            }
        } catch (e: IOException) {
            Either.Error(Exception())
        }
    }
}
