/*
 * Each repository method builds the matching CommentsService call from the request's fields and
 * hands it to call, which blocks the calling thread, so callers need a background thread such as
 * the IO dispatcher.
 */
package com.veldavio.android.data.repository

import com.veldavio.android.data.network.api.CommentsService
import com.veldavio.android.data.network.request.CommentsRequest
import com.veldavio.android.data.network.request.LikeCommentRequest
import com.veldavio.android.data.network.request.SendCommentRequest
import com.veldavio.android.data.network.response.CommentServerResponse
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ServerComment
import com.veldavio.android.data.network.response.ServerResponse
import com.veldavio.android.domain.repository.CommentsRepository
import retrofit2.Call
import java.io.IOException
import javax.inject.Inject

/**
 * Comment calls on the comments server, run synchronously. An HTTP status of 300 or more, a
 * missing body or an IOException gives Either.Error; the server's own status and code (1
 * delivered, 12 duplicate, 17 already voted) come back inside the Value for the caller to read.
 */
class CommentsDataRepository @Inject constructor(private val commentsService: CommentsService) : CommentsRepository {

    override fun getComments(request: CommentsRequest): Either<Exception, List<ServerComment>> =
            call(commentsService.getComments(request.postId, request.lastCommentId, request.limit))

    override fun likeComment(request: LikeCommentRequest): Either<Exception, ServerResponse> =
            call(commentsService.likeComment(request.userToken, request.commentId))

    override fun unlikeComment(request: LikeCommentRequest): Either<Exception, ServerResponse> =
            call(commentsService.unlikeComment(request.userToken, request.commentId))

    override fun sendComment(request: SendCommentRequest): Either<Exception, CommentServerResponse> =
            call(commentsService.sendComment(request.userToken, request.comment))

    /**
     * Example: a 404 reply gives an Error with the message "HTTP 404 Not Found". Only IOException
     * is caught, so any other exception from execute propagates.
     */
    private fun <T : Any> call(call: Call<T>): Either<Exception, T> {
        return try {
            val response = call.execute()
            val body = response.body()
            // Both checks are needed, because a 2xx reply such as 204 comes back with a null body.
            if (response.code() < 300 && body != null) {
                Either.Value(body)
            } else {
                Either.Error(Exception("HTTP " + response.code() + " " + response.message()))
            }
        } catch (e: IOException) {
            Either.Error(e)
        }
    }
}
