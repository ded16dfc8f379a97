/*
 * Same shape as adding a bookmark: setPostId stores the id, and execute removes that bookmark on
 * the IO dispatcher.
 */
package com.veldavio.android.domain.bookmarks

import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.BookmarkRepository
import javax.inject.Inject

/**
 * Removes the post's bookmark; the result is its id.
 */
class RemoveBookmarkUseCase @Inject constructor(private val bookmarkRepository: BookmarkRepository) :
    AsyncUseCase<Either<Exception, Int>>() {

    /**
     * Defaults to 0 when setPostId was not called before execute.
     */
    private var postId: Int = 0

    fun setPostId(postId: Int) {
        this.postId = postId
    }

    override suspend fun execute() = asyncAwait { bookmarkRepository.removeBookmark(postId) }
}
