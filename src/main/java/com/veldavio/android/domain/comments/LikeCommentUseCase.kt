/*
 * Likes or unlikes a comment depending on request.isLike. The same request object goes to the
 * repository in either case, and the result is an Either holding an Exception or a ServerResponse.
 */
package com.veldavio.android.domain.comments

import com.veldavio.android.data.network.request.LikeCommentRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ServerResponse
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CommentsRepository
import javax.inject.Inject

class LikeCommentUseCase @Inject constructor(private val commentsRepository: CommentsRepository) :
    AsyncUseCase<Either<Exception, ServerResponse>>() {

    lateinit var request: LikeCommentRequest

    override suspend fun execute() = asyncAwait {
        // When isLike is true, likeComment is called; when it is false, unlikeComment is called.
        // Exactly one repository call runs per execute.
        if (request.isLike) commentsRepository.likeComment(request)
        else commentsRepository.unlikeComment(request)
    }

}
