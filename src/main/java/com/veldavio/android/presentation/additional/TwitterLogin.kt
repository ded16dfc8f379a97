/*
 * Provides a Twitter guest app session wrapped in Either. It reuses the SDK's active session when
 * its token is present and not expired. Otherwise it asks the SDK for a new guest login and
 * suspends until the callback answers with the session or the exception.
 */
package com.veldavio.android.presentation.additional

import com.veldavio.android.data.network.response.Either
import com.twitter.sdk.android.core.AppSession
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class TwitterLogin {
    suspend fun loginGuest(): Either<Exception, AppSession> {
        val activeAppSession = TwitterCore.getInstance().appSessionManager.activeSession
        // A session with a missing or expired token falls through to a fresh guest login below.
        if (null != activeAppSession && activeAppSession.authToken != null && !activeAppSession.authToken.isExpired)
            return Either.Value(activeAppSession)

        return suspendCancellableCoroutine { continuation ->
            TwitterCore.getInstance().logInGuest(object : Callback<AppSession>() {
                override fun failure(exception: TwitterException) {
                    exception.printStackTrace()
                    continuation.resume(Either.Error(exception))
                }

                override fun success(result: Result<AppSession>) {
                    // Success resumes only while the coroutine is still active, so the result is
                    // dropped after cancellation.
                    if (continuation.isActive)
                        continuation.resume(Either.Value(result.data))
                }
            })
        }
    }
}
