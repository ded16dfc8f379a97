/*
 * Unpacks a RecommendedRequest into the repository's post id, category id and limit arguments and
 * runs the query on the IO dispatcher.
 */
package com.veldavio.android.domain.posts

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.RecommendedRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.PostRepository
import javax.inject.Inject

class GetRecommendedUseCase @Inject constructor(private val postRepository: PostRepository) :
    AsyncUseCase<Either<Exception, List<Post>>>() {

    /**
     * Set through setRequest before execute; if it is unset, execute throws.
     */
    private lateinit var request: RecommendedRequest

    fun setRequest(request: RecommendedRequest) {
        this.request = request
    }

    override suspend fun execute() = asyncAwait {
        postRepository.getRecommendedPosts(request.postId, request.categoryId, request.limit)
    }
}
