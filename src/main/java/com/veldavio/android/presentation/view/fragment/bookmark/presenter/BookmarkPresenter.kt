/*
 * Keeps the bookmarked posts for the bookmark screen and toggles a post's bookmark through the
 * server. loadBookmarks fills the shared posts list and hands a mapped copy to the view, while
 * updatePost swaps an entry in place. performBookmarkAction changes the post's flag at once and
 * starts the add or remove use case, undoing the flag and telling the view only if the request
 * fails. All requests run as coroutines on the main thread.
 */
package com.veldavio.android.presentation.view.fragment.bookmark.presenter

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.domain.bookmarks.AddBookmarkUseCase
import com.veldavio.android.domain.bookmarks.GetBookmarksUseCase
import com.veldavio.android.domain.bookmarks.RemoveBookmarkUseCase
import com.veldavio.android.presentation.core.presenter.BasePresenter
import com.veldavio.android.presentation.mapper.FeedAdapterPostEntityMapper
import com.veldavio.android.presentation.view.fragment.bookmark.view.BookmarkView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BookmarkPresenter @Inject constructor(private val addBookmarkUseCase: AddBookmarkUseCase,
                                 private val removeBookmarkUseCase: RemoveBookmarkUseCase,
                                 private val getBookmarksUseCase: GetBookmarksUseCase) : BasePresenter<BookmarkView>() {
    /**
     * Owned here and returned as-is by getAllPosts, so callers see every later load or update.
     */
    private val posts: MutableList<Post> = mutableListOf()
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)
    override fun onResume() {

    }

    override fun onPause() {

    }

    fun getAllPosts(): List<Post> {
        return posts
    }

    fun loadBookmarks() {
        uiScope.launch {
            when (val result = getBookmarksUseCase.execute()) {
                is Either.Value -> {
                    // The stored bookmarks replace the list, so changes made on other screens show.
                    posts.clear()
                    posts.addAll(result.value)
                    // The whole list is mapped to adapter items on each load, not only the new
                    // entries.
                    view?.addUniqueData(FeedAdapterPostEntityMapper().transform(posts))
                    view?.removeProgressBar()
                    view?.onLoadedBookmarks()
                }

                is Either.Error -> {
                    // On failure the list keeps its previous contents, but the view still leaves
                    // the loading state.
                    view?.removeProgressBar()
                    view?.onLoadedBookmarks()
                }
            }
        }
    }

    fun performBookmarkAction(postEntity: Post) {
        // A null flag counts as not bookmarked: null or false becomes true, and true becomes
        // false.
        postEntity.bookmarked = postEntity.bookmarked != true

        // The flag is flipped locally before the request runs, and each branch sets postId on its
        // use case before execute(). A failed request flips it back.
        if (postEntity.bookmarked!!) {
            addBookmarkUseCase.setPostId(postEntity.id)
            uiScope.launch {
                // On success nothing more is done, since the flag already shows the new state.
                when (val result = addBookmarkUseCase.execute()) {
                    is Either.Value -> {

                    }

                    is Either.Error -> {
                        postEntity.bookmarked = false
                        view?.onBookmarkChanged()
                    }
                }
            }
        } else {
            removeBookmarkUseCase.setPostId(postEntity.id)
            uiScope.launch {
                when (val result = removeBookmarkUseCase.execute()) {
                    is Either.Value -> {

                    }

                    is Either.Error -> {
                        postEntity.bookmarked = true
                        view?.onBookmarkChanged()
                    }
                }
            }
        }
    }

    fun updatePost(post: Post) {
        // -1 means no post with that id was found.
        var result = -1
        // If several posts share the id, the last matching index is replaced; a post not in the
        // list changes nothing.
        posts.forEachIndexed { index, item -> if (item.id == post.id) result = index }
        if (result != -1) posts[result] = post
    }
}
