/*
 * setParams stores the post id, and execute calls setRead on the IO dispatcher; the repository
 * returns nothing, so neither does this.
 */
package com.veldavio.android.domain.posts

import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.PostRepository
import javax.inject.Inject

/**
 * Marks the post as visited.
 */
class MarkReadUseCase @Inject constructor(private val postRepository: PostRepository) : AsyncUseCase<Unit>() {

    /**
     * Stays 0 unless setParams ran.
     */
    private var postId: Int = 0

    fun setParams(postId: Int) {
        this.postId = postId
    }

    override suspend fun execute() = asyncAwait { postRepository.setRead(postId) }
}
