/*
 * Loads the bookmarked posts through the repository. It takes no parameters and runs the call on
 * the IO dispatcher via asyncAwait.
 */
package com.veldavio.android.domain.bookmarks

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.core.AsyncUseCase
import com.veldavio.android.domain.repository.BookmarkRepository
import javax.inject.Inject

class GetBookmarksUseCase @Inject constructor(private val bookmarkRepository: BookmarkRepository) :
    AsyncUseCase<Either<Exception, List<Post>>>() {

    override suspend fun execute() = asyncAwait { bookmarkRepository.getBookmarks() }
}
