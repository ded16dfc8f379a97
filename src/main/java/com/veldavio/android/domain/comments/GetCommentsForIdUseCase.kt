/*
 * Fetches comments for a request. A caller first calls setCommentsRequest or assigns
 * commentsRequest, then calls execute. execute sends the whole request to the repository's
 * getComments inside asyncAwait, and the result is an Either whose list may be null.
 */
package com.veldavio.android.domain.comments

import com.veldavio.android.data.network.request.CommentsRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ServerComment
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.CommentsRepository
import javax.inject.Inject

class GetCommentsForIdUseCase @Inject constructor(private val commentsRepository: CommentsRepository) :
    AsyncUseCase<Either<Exception, List<ServerComment>?>>() {

    lateinit var commentsRequest: CommentsRequest
    private var parentId: Int = 0

    override suspend fun execute() = asyncAwait { commentsRepository.getComments(commentsRequest) }

    /**
     * Sets both fields in one step, which meets the lateinit precondition of execute; parentId
     * otherwise stays 0.
     */
    fun setCommentsRequest(commentsRequest: CommentsRequest, parentId:Int) {
        this.commentsRequest = commentsRequest
        this.parentId = parentId
    }

}
