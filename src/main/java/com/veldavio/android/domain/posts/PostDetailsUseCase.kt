package com.veldavio.android.domain.posts

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.SinglePostRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.PostRepository
import javax.inject.Inject

/**
 * The post from SQLite, or from the news server when it is missing or has no content.
 */
class PostDetailsUseCase @Inject constructor(private val postRepository: PostRepository) :
    AsyncUseCase<Either<Exception, Post>>() {

    private lateinit var request: SinglePostRequest

    fun setRequest(request: SinglePostRequest) {
        this.request = request
    }

    override suspend fun execute() = asyncAwait { postRepository.getPost(request) }
}
