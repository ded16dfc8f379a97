/*
 * Fetches comments by sending commentsRequest unchanged to the repository's getComments inside
 * asyncAwait. The result is an Either holding an Exception or a list of comments, and that list
 * may be null.
 */
package com.veldavio.android.domain.comments

import com.veldavio.android.data.network.request.CommentsRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ServerComment
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CommentsRepository
import javax.inject.Inject

class GetCommentsUseCase @Inject constructor(private val commentsRepository: CommentsRepository) :
    AsyncUseCase<Either<Exception, List<ServerComment>?>>() {

    /**
     * Must be assigned before execute, or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var commentsRequest: CommentsRequest

    override suspend fun execute() = asyncAwait { commentsRepository.getComments(commentsRequest) }

}
