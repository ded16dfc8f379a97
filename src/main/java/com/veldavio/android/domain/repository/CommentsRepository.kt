/*
 * Comment list, like, unlike and send operations, each giving an Either. In CommentsDataRepository
 * every call is a blocking HTTP request, and a Value can still hold the server's own error status.
 */
package com.veldavio.android.domain.repository

import com.veldavio.android.data.network.request.CommentsRequest
import com.veldavio.android.data.network.request.LikeCommentRequest
import com.veldavio.android.data.network.request.SendCommentRequest
import com.veldavio.android.data.network.response.CommentServerResponse
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ServerComment
import com.veldavio.android.data.network.response.ServerResponse

interface CommentsRepository {
    fun getComments(request: CommentsRequest): Either<Exception, List<ServerComment>>
    fun likeComment(request: LikeCommentRequest): Either<Exception, ServerResponse>
    /**
     * Takes the same request type as likeComment; in CommentsDataRepository the two differ only in
     * the endpoint called.
     */
    fun unlikeComment(request: LikeCommentRequest): Either<Exception, ServerResponse>
    fun sendComment(request: SendCommentRequest): Either<Exception, CommentServerResponse>
}
