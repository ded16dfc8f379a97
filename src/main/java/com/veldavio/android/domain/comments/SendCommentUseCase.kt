/*
 * Posts a new comment by passing request to the repository's sendComment inside asyncAwait. The
 * result is an Either holding an Exception or a CommentServerResponse.
 */
package com.veldavio.android.domain.comments

import com.veldavio.android.data.network.request.SendCommentRequest
import com.veldavio.android.data.network.response.CommentServerResponse
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CommentsRepository
import javax.inject.Inject

class SendCommentUseCase @Inject constructor(private val commentsRepository: CommentsRepository):
    AsyncUseCase<Either<Exception, CommentServerResponse>>()
{
    /**
     * Assign this before execute, because an unset lateinit property throws
     * UninitializedPropertyAccessException when it is read.
     */
    lateinit var request: SendCommentRequest
    override suspend fun execute() = asyncAwait{ commentsRepository.sendComment(request)  }

}
