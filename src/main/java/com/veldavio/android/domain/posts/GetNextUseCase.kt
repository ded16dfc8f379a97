/*
 * Stores a PostsRequest and hands it to the repository's next-page query on the IO dispatcher.
 */
package com.veldavio.android.domain.posts

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.PostsRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.PostRepository
import javax.inject.Inject

/**
 * Unread posts older than the request's offset post.
 */
class GetNextUseCase @Inject constructor(private val postRepository: PostRepository) :
    AsyncUseCase<Either<Exception, List<Post>>>() {

    /**
     * Must be set with setPostsRequest before execute, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var postsRequest: PostsRequest

    fun setPostsRequest(postsRequest: PostsRequest) {
        this.postsRequest = postsRequest
    }

    override suspend fun execute() = asyncAwait { postRepository.getNextPosts(postsRequest) }
}
