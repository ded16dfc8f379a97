/*
 * Implements BookmarkRepository on top of StorIO. Reading goes through LocalPostStore, while
 * adding and removing run raw SQL on the bookmark table. Each method catches any Exception and
 * returns it as Either.Error instead of throwing.
 */
package com.veldavio.android.data.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.storio.DbOpenHelper
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.repository.datasource.post.LocalPostStore
import com.veldavio.android.domain.repository.BookmarkRepository
import javax.inject.Inject

/**
 * Bookmarks are post ids in BookmarkTable; the list is read through LocalPostStore.
 */
class BookmarkDataRepository @Inject constructor(
        private val storIOSQLite: StorIOSQLite,
        private val localPostStore: LocalPostStore
) : BookmarkRepository {

    override fun getBookmarks(): Either<Exception, List<Post>> = try {
        Either.Value(localPostStore.getBookmarkedPosts())
    } catch (e: Exception) {
        Either.Error(e)
    }

    /**
     * INSERT OR IGNORE makes a repeated add a no-op that still returns Value(postId).
     */
    override fun addBookmark(postId: Int): Either<Exception, Int> =
            execute("INSERT OR IGNORE INTO ${DbOpenHelper.BOOKMARK_TABLE}(post_id) VALUES(?)", postId)

    /**
     * Removing an id that is not bookmarked deletes nothing and also returns Value(postId).
     */
    override fun removeBookmark(postId: Int): Either<Exception, Int> =
            execute("DELETE FROM ${DbOpenHelper.BOOKMARK_TABLE} WHERE post_id = ?", postId)

    private fun execute(sql: String, postId: Int): Either<Exception, Int> = try {
        // affectsTables tells StorIO which table changed, so its observers get notified.
        // executeAsBlocking runs on the calling thread.
        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder()
                        .query(sql)
                        .args(postId)
                        .affectsTables(DbOpenHelper.BOOKMARK_TABLE)
                        .build())
                .prepare()
                .executeAsBlocking()
        // The result is the id that was passed in, not a row count, so callers cannot tell whether
        // a row actually changed.
        Either.Value(postId)
    } catch (e: Exception) {
        Either.Error(e)
    }
}
