/*
 * Stores posts in a local SQLite database through StorIO and reads them back as pages, single
 * posts and recommendations. Reads build raw SQL strings that join CategoryPostTable to PostTable
 * and compute flag columns from BookmarkTable, TrendingTable or VisitedTable. Every read and write
 * blocks the calling thread. savePosts writes posts and their category links, then reads them
 * back. Paging is keyed on the publish date of an anchor post looked up by id, so later pages hold
 * only posts published strictly earlier, newest first.
 */
package com.veldavio.android.data.repository.datasource.post

import android.database.sqlite.SQLiteException
import android.text.TextUtils

import com.veldavio.android.data.Utils
import com.veldavio.android.data.entity.CategoryPost
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.PostsRequest
import com.veldavio.android.data.network.request.SinglePostRequest
import com.veldavio.android.data.preference.Preferences
import com.pushtorefresh.storio3.StorIOException
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocalPostStore @Inject constructor(
        private val storIOSQLite: StorIOSQLite,
        private val preferences: Preferences) {


    companion object {
        val ONE_WEEK = 7 * 24 * 60 * 60 * 1000

        /**
         * Newest first, with id breaking ties between posts that share a publish date so the order
         * is deterministic.
         */
        private const val ORDER_BY = "publish_date DESC, id ASC"
    }

    /**
     * Deletes the rows of PostTable and returns how many rows were removed. Bookmarked posts are
     * kept unless shouldClearBookmarks, which also clears BookmarkTable.
     */
    fun clearAll(shouldClearBookmarks: Boolean): Int {
        val queryBuilder = DeleteQuery.builder()
                .table("PostTable")
        // When bookmarks are kept, the subquery spares every post referenced from BookmarkTable;
        // otherwise BookmarkTable is emptied first, and the returned count covers only PostTable
        // rows.
        if (!shouldClearBookmarks) queryBuilder.where("id NOT IN (SELECT post_id FROM BookmarkTable)")
        else storIOSQLite.delete().byQuery(DeleteQuery.builder().table("BookmarkTable").build()).prepare().executeAsBlocking()
        val result = storIOSQLite.delete().byQuery(queryBuilder.build())
                .prepare()
                .executeAsBlocking()
        return result.numberOfRowsDeleted()
    }

    fun clearExpired(): Int {
        return cleanExpiredPosts()
    }

    fun deletePosts(ids: List<Int>) {
        // Ids are joined into an IN list, e.g. [3, 7] becomes "in (3,7)"; CategoryPostTable,
        // BookmarkTable and VisitedTable rows are not touched by this statement.
        val joinedIds = TextUtils.join(",", ids)
        storIOSQLite.executeSQL()
                .withQuery(RawQuery.builder()
                        .query("delete from PostTable where id in ($joinedIds)")
                        .build())
                .prepare()
                .executeAsBlocking()
    }

    /**
     * The inner join keeps only posts present in BookmarkTable; isBookmarked is set in Kotlin on
     * each returned object because the query selects no is_bookmarked column.
     */
    fun getBookmarkedPosts(): List<Post> {
        return storIOSQLite.get()
                .listOfObjects(Post::class.java)
                .withQuery(RawQuery.builder()
                        .query("SELECT p.* FROM PostTable p INNER JOIN BookmarkTable b ON p.id = b.post_id")
                        .build())
                .prepare()
                .executeAsBlocking()
                ?.map {
                    it.isBookmarked = true
                    it
                } ?: emptyList()
    }

    /**
     * Pages unvisited posts of a category after the anchor post offsetPostId; when no row has that
     * id, no date bound is added and the page starts from the newest post.
     */
    fun getNextPosts(postsRequest: PostsRequest): List<Post> {
        val currentPost = getSinglePost(postsRequest.offsetPostId)
        var postsByCategoryQuery = postsByCategoryQuery(postsRequest.categoryId)
        currentPost?.run {
            // The comparison uses epoch milliseconds from the Date that Utils.getDate returns, so
            // publish_date must be stored in that same unit.
            val thisDate = Utils.getDate(currentPost.publishDate)
            postsByCategoryQuery += " AND publish_date < ${thisDate.time}"
        }
        // Grouping by id collapses duplicate rows for a post linked more than once, such as a post
        // in several categories when categoryId is 0 or less.
        postsByCategoryQuery += " group by id"
        // Example: perPage 20 ends the query with "group by id ORDER BY publish_date DESC, id ASC
        // LIMIT 20".
        postsByCategoryQuery += " ORDER BY $ORDER_BY LIMIT ${postsRequest.perPage}"
        return storIOSQLite.get()
                .listOfObjects(Post::class.java)
                .withQuery(RawQuery.builder()
                        .query(postsByCategoryQuery)
                        .build())
                .prepare()
                .executeAsBlocking() ?: emptyList()
    }

    fun getPost(request: SinglePostRequest): Post? {
        return getSinglePost(request.postId)
    }

    /**
     * Picks one of three queries. The first page of "latest" (case-insensitive) puts trending
     * posts first. The first page of any other category orders by date only. A positive
     * offsetPostId takes posts older than that anchor. Each later assignment keeps the earlier
     * value when its own condition fails.
     */
    fun getPostsByOffset(postsRequest: PostsRequest): List<Post> {
        var query = if ("latest".equals(postsRequest.category, true)
                && postsRequest.offsetPostId == 0) {
            postsByCategoryWithTrendingsQuery(postsRequest)
        } else {
            ""
        }
        query = if (!"latest".equals(postsRequest.category, true)
                && postsRequest.offsetPostId == 0) {
            postsByCategoryWithoutTrendingsQuery(postsRequest)
        } else {
            query
        }
        query = if (postsRequest.offsetPostId > 0) {
            postsByCategoryWithoutTrendingsQueryAfterSomeDate(postsRequest, getSinglePost(postsRequest.offsetPostId))
        } else {
            query
        }
        var result: List<Post> = emptyList()
        try {
            result = storIOSQLite.get()
                    .listOfObjects(Post::class.java)
                    .withQuery(RawQuery.builder()
                            .query(query)
                            .build())
                    .prepare()
                    .executeAsBlocking() ?: emptyList()
        } catch (e: StorIOException) {
            // SQLite errors (wrapped by StorIO) give an empty page instead of propagating.
            result = ArrayList()
        }
        return result
    }

    /**
     * Uses the post with postId only as a date anchor, then selects older unvisited posts in
     * categoryId (any category when 0 or less), newest first, capped at limit.
     */
    fun getRecommendedPosts(postId: Int, categoryId: Int, limit: Int): List<Post> {
        val post = getSinglePost(postId)
        val query = getRecommendedPostsQuery(post, categoryId, limit)
        return storIOSQLite.get()
                .listOfObjects(Post::class.java)
                .withQuery(RawQuery.builder()
                        .query(query)
                        .build())
                .prepare()
                .executeAsBlocking() ?: emptyList()
    }

    /**
     * Posts are written before their CategoryPost links and before the reread, which fetches the
     * stored rows for the given ids; that query has no ORDER BY, so the result order need not
     * match the input.
     */
    fun savePosts(posts: List<Post>, categoryId: Int): List<Post> {
        storIOSQLite.put().objects(posts).prepare().executeAsBlocking()
        saveCategoryPosts(posts, categoryId)
        cleanExpiredPosts()
        var savedPosts = storIOSQLite.get()
                .listOfObjects(Post::class.java)
                .withQuery(RawQuery.builder()
                        .query("select * from PostTable where id in (${TextUtils.join(",", posts.map { it.id })})")
                        .build())
                .prepare()
                .executeAsBlocking()
        return savedPosts ?: emptyList()
    }

    fun setRead(postId: Int) {
        // Records the post in VisitedTable, which getNextPosts and getRecommendedPosts use to
        // leave visited posts out.
        val query = "INSERT INTO VisitedTable VALUES ($postId)"
        try {
            storIOSQLite.get()
                    .listOfObjects(Post::class.java)
                    .withQuery(RawQuery.builder()
                            .query(query)
                            .build())
                    .prepare()
                    .executeAsBlocking()
        } catch (e: StorIOException) {
            // Failures are ignored
        }
    }

    private fun cleanExpiredPosts(): Int {
        return 0
    }

    /**
     * Example: categoryId 5, a null post and limit 10 give "WHERE (pc.CATEGORY_ID = 5 AND
     * is_visited = 0) GROUP BY p.id ORDER BY publish_date DESC LIMIT 10".
     */
    private fun getRecommendedPostsQuery(post: Post?, categoryId: Int, limit: Int): String {
        var builder = StringBuilder()
                .append("SELECT p.*, CASE WHEN b.post_id IS NULL THEN 0 ELSE 1 END AS is_bookmarked, CASE WHEN v.post_id IS NULL THEN 0 ELSE 1 END AS is_visited ")
                .append("FROM CategoryPostTable pc JOIN PostTable p ON pc.POST_ID = p.id ")
                .append("LEFT JOIN BookmarkTable b ON pc.POST_ID = b.post_id ")
                .append("LEFT JOIN VisitedTable v ON pc.POST_ID = v.post_id ")
                .append("WHERE (pc.CATEGORY_ID")
                .append(if (categoryId > 0) " = $categoryId" else " is not null")
                .append(post?.run {
                    // A null post skips this block, and orEmpty then appends nothing, so no date
                    // bound is added.
                    val publishDate = Utils.getDate(post.publishDate)
                    " AND publish_date < ${publishDate.time}"
                }.orEmpty())
                .append(" AND is_visited = 0) GROUP BY p.id")
        builder.append(" ORDER BY ")
                .append("publish_date")
                .append(" DESC")
                .append(" LIMIT ")
                .append(limit)
        return builder.toString()
    }

    private fun getSinglePost(postId: Int): Post? {
        // Returns the post with is_bookmarked computed from BookmarkTable, or null when no row
        // matches; callers use it both to return a post and as a paging anchor.
        val selectPost = "SELECT p.*, CASE WHEN b.post_id IS NULL THEN 0 ELSE 1 END AS is_bookmarked " +
                "FROM PostTable p " +
                "LEFT JOIN BookmarkTable b " +
                "ON p.id = b.post_id " +
                "WHERE p.id = $postId"
        return storIOSQLite.get()
                .`object`(Post::class.java)
                .withQuery(RawQuery.builder().query(selectPost).build())
                .prepare()
                .executeAsBlocking()
    }

    /**
     * is_trending is 1 for posts found in TrendingTable; sorting on it DESC puts every trending
     * post ahead, and each group is then sorted newest first.
     */
    private fun postsByCategoryWithTrendingsQuery(postsRequest: PostsRequest): String {
        return StringBuilder()
                .append("SELECT p.*, CASE WHEN b.post_id IS NULL THEN 0 ELSE 1 END AS is_bookmarked, CASE WHEN t.post_id IS NULL THEN 0 ELSE 1 END AS is_trending ")
                .append("FROM CategoryPostTable pc  ")
                .append("JOIN PostTable p ON pc.POST_ID = p.id ")
                .append("LEFT JOIN BookmarkTable b ON pc.POST_ID = b.post_id ")
                .append("LEFT JOIN TrendingTable t ON pc.POST_ID = t.post_id ")
                .append("WHERE pc.CATEGORY_ID")
                .append(if (postsRequest.categoryId > 0) " = ${postsRequest.categoryId}" else " is not null")
                .append(" ORDER BY is_trending DESC, ")
                .append("publish_date")
                .append(" DESC")
                .append(" LIMIT ")
                .append(postsRequest.perPage)
                .toString()
    }

    /**
     * Same as the trending query, without the TrendingTable join and its sort key.
     */
    private fun postsByCategoryWithoutTrendingsQuery(postsRequest: PostsRequest): String {
        return StringBuilder()
                .append("SELECT p.*, CASE WHEN b.post_id IS NULL THEN 0 ELSE 1 END AS is_bookmarked ")
                .append("FROM CategoryPostTable pc  ")
                .append("JOIN PostTable p ON pc.POST_ID = p.id ")
                .append("LEFT JOIN BookmarkTable b ON pc.POST_ID = b.post_id ")
                .append("WHERE pc.CATEGORY_ID")
                .append(if (postsRequest.categoryId > 0) " = ${postsRequest.categoryId}" else " is not null")
                .append(" ORDER BY ")
                .append("publish_date")
                .append(" DESC")
                .append(" LIMIT ")
                .append(postsRequest.perPage)
                .toString()
    }

    /**
     * For a non-null anchor post, appends the strictly-older date bound, date ordering and the
     * perPage limit in one piece.
     */
    private fun postsByCategoryWithoutTrendingsQueryAfterSomeDate(postsRequest: PostsRequest, post: Post?): String {
        var builder = StringBuilder()
                .append("SELECT p.*, CASE WHEN b.post_id IS NULL THEN 0 ELSE 1 END AS is_bookmarked ")
                .append("FROM CategoryPostTable pc  ")
                .append("JOIN PostTable p ON pc.POST_ID = p.id ")
                .append("LEFT JOIN BookmarkTable b ON pc.POST_ID = b.post_id ")
                .append("WHERE pc.CATEGORY_ID")
                .append(if (postsRequest.categoryId > 0) " = ${postsRequest.categoryId}" else " is not null")
                .append(post?.run {
                    val publishDate = Utils.getDate(post.publishDate)
                    " AND publish_date < ${publishDate.time}" +
                            " ORDER BY publish_date DESC" +
                            " LIMIT ${postsRequest.perPage}"
                }.orEmpty())
        return builder.toString()
    }


    /**
     * Base query that getNextPosts extends with a date bound, grouping, ordering and limit; SQLite
     * resolves the is_visited result alias inside WHERE.
     */
    private fun postsByCategoryQuery(category: Int): String {
        return StringBuilder()
                .append("SELECT p.*, CASE WHEN v.post_id IS NULL THEN 0 ELSE 1 END AS is_visited ")
                .append("FROM CategoryPostTable AS pc  ")
                .append("JOIN PostTable As p ON pc.POST_ID = p.id ")
                .append("LEFT JOIN VisitedTable As v ON pc.POST_ID = v.post_id ")
                .append("WHERE is_visited = 0 AND pc.CATEGORY_ID")
                .append(if (category > 0) " = $category" else " is not null")
                .toString()
    }

    private fun saveCategoryPosts(posts: List<Post>, category: Int) {
        // Every post must have a non-null id; the !! throws otherwise, after savePosts has already
        // written the posts.
        val listOfCategoryPost = posts.map { CategoryPost(categoryId = category, postId = it.id!!) }
        storIOSQLite.put()
                .objects(listOfCategoryPost)
                .prepare()
                .executeAsBlocking()
    }
}
