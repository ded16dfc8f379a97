/*
 * Posts a ReactionRequest with a blocking Retrofit call on the IO dispatcher and turns the reply
 * into an Either. setReactionRequest must be called first.
 */
package com.veldavio.android.domain.reactions

import com.veldavio.android.data.network.api.ServerService
import com.veldavio.android.data.network.request.ReactionRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ServerResponse
import com.veldavio.android.domain.core.AsyncUseCase
import java.io.IOException
import javax.inject.Inject

/**
 * Sends the reader's reaction to a post to the news server.
 */
class ReactionUseCase @Inject constructor(private val serverService: ServerService) :
    AsyncUseCase<Either<Exception, ServerResponse>>() {

    private lateinit var reactionRequest: ReactionRequest

    fun setReactionRequest(reactionRequest: ReactionRequest) {
        this.reactionRequest = reactionRequest
    }

    override suspend fun execute(): Either<Exception, ServerResponse> = asyncAwait {
        try {
            val response = serverService.sendReaction(reactionRequest).execute()
            val body = response.body()
            // A success code with a null body is still an Error. The message carries only the
            // status code, e.g. "HTTP 500".
            if (response.code() < 300 && body != null) {
                Either.Value(body)
            } else {
                Either.Error(Exception("HTTP " + response.code()))
            }
        } catch (e: IOException) {
            Either.Error(e)
        }
    }
}
