/*
 * Serves posts by combining a network store, a local store and a trending store, and lists handed
 * back after a network fetch are always re-read from the local store after saving. Reads that can
 * use the cache try the local store first and go to the network when it has nothing usable; paging
 * past a positive offset id goes straight to the network. Every successful feed fetch records a
 * per-category load time, and isNewPostsPresent uses that time to throttle checks. A fetch of the
 * first "latest" page also replaces the trending set.
 */
package com.veldavio.android.data.repository

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.PostsRequest
import com.veldavio.android.data.network.request.SinglePostRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.preference.RepositoryPreferences
import com.veldavio.android.data.repository.datasource.post.LocalPostStore
import com.veldavio.android.data.repository.datasource.post.RestPostStore
import com.veldavio.android.data.repository.datasource.post.TrendingPostStore
import com.veldavio.android.domain.repository.BookmarkRepository
import com.veldavio.android.domain.repository.CategoryRepository
import com.veldavio.android.domain.repository.PostRepository

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class PostDataRepository @Inject constructor(private val restPostStore: RestPostStore,
                                             private val localPostStore: LocalPostStore,
                                             private val trendingPostStore: TrendingPostStore,
                                             private val repositoryPreferences: RepositoryPreferences,
                                             private val categoryRepository: CategoryRepository,
                                             private val bookmarkRepository: BookmarkRepository) : PostRepository {
    /**
     * One minute in milliseconds (60000). shouldUpdatePosts compares the time since the last
     * recorded load of a category against it.
     */
    private val updatePeriod = TimeUnit.MINUTES.toMillis(1)

    override fun clearAll(shouldClearBookmarks: Boolean): Int = localPostStore.clearAll(shouldClearBookmarks)

    override fun getNewPosts(postsRequest: PostsRequest): Either<Exception, List<Post>> =
            getNetworkPostsAndSave(postsRequest)

    /**
     * Reads only from the local store with no network fallback, so a page the cache lacks comes
     * back as an empty list, not an error.
     */
    override fun getNextPosts(postsRequest: PostsRequest): Either<Exception, List<Post>> =
            Either.Value(localPostStore.getNextPosts(postsRequest))

    override fun getPost(request: SinglePostRequest): Either<Exception, Post> {
        val post = localPostStore.getPost(request)
        return when {
            // A cached post with empty content also triggers a network load, and the fetched post
            // is saved before it is returned.
            post == null || post.isContentEmpty -> loadPostFromNetwork(request)
            else -> Either.Value(post)
        }
    }

    override fun getPostsByOffset(postsRequest: PostsRequest): Either<Exception, List<Post>> {
        // A positive offset id means paging past a known post, so it always hits the network; zero
        // or a negative id tries the cache first.
        return if (postsRequest.offsetPostId > 0)
            getNetworkPostsAndSave(postsRequest)
        else
            getPostsByOffsetLocalFirst(postsRequest)
    }

    override fun getRecommendedPosts(postId: Int, categoryId: Int, limit: Int): Either<Exception, List<Post>> =
            Either.Value(localPostStore.getRecommendedPosts(postId, categoryId, limit))

    /**
     * Every failure or skip path answers false rather than an error. The checks run in order:
     * throttle, category, non-empty cache, network fetch. Example: a last load 90000 ms ago passes
     * the throttle (90000 > 60000), but 30000 ms ago returns false.
     */
    override fun isNewPostsPresent(postsRequest: PostsRequest): Either<Exception, Boolean> {
        if (!shouldUpdatePosts(postsRequest.category)) {
            return Either.Value(false)
        }
        if (!"latest".equals(postsRequest.category, ignoreCase = true)) {
            return Either.Value(false)
        }
        val localPosts = localPostStore.getPostsByOffset(postsRequest)
        if (localPosts.isEmpty()) {
            return Either.Value(false)
        }
        // The fetch also saves posts, resets trending and updates the load time as side effects,
        // so the next check within a minute is throttled.
        val newPosts = getNewPosts(postsRequest)
        return if (newPosts is Either.Value) {
            val newNetworkPosts = newPosts.value
            // Compares ids by position, so the same posts in a different order also count as new.
            Either.Value(!isListEquals(localPosts, newNetworkPosts))
        } else {
            Either.Value(false)
        }
    }

    /**
     * Same flow as getNetworkPostsAndSave, except any "latest" request resets the trending set,
     * whatever its offset.
     */
    override fun refreshFeed(postsRequest: PostsRequest): Either<Exception, List<Post>> {
        val feed = restPostStore.getPostsByOffset(postsRequest)
        if (feed is Either.Value) {
            val posts = feed.value
            val category = postsRequest.category
            saveUpdateTime(category)
            if ("latest".equals(postsRequest.category, ignoreCase = true)) {
                trendingPostStore.clearTrendings()
                trendingPostStore.putFrom(posts)
            }
            localPostStore.savePosts(posts, postsRequest.categoryId)
            return Either.Value(localPostStore.getPostsByOffset(postsRequest))
        }

        // On failure the error is passed through, and nothing is saved or timestamped.
        return feed
    }

    override fun removedPosts(): Either<Exception, List<Int>> {
        val removedPosts = restPostStore.removedPosts()
        if (removedPosts is Either.Value) {
            val removedIds = removedPosts.value
            // Local deletion happens only when the server list is fetched successfully.
            localPostStore.deletePosts(removedIds)
        }

        return removedPosts
    }

    override fun setRead(postId: Int) {
        localPostStore.setRead(postId)
    }

    override fun clearExpired() = Either.Value(localPostStore.clearExpired())

    private fun getPostsByOffsetLocalFirst(postsRequest: PostsRequest): Either<Exception, List<Post>> {
        val posts = localPostStore.getPostsByOffset(postsRequest)
        return when {
            posts.isEmpty() -> getNetworkPostsAndSave(postsRequest)
            else -> {
                Either.Value(posts)
            }
        }
    }

    private fun getNetworkPostsAndSave(postsRequest: PostsRequest): Either<Exception, List<Post>> {
        val feed = restPostStore.getPostsByOffset(postsRequest)
        if (feed is Either.Value) {
            val posts = feed.value
            val category = postsRequest.category
            // The load time is stamped before saving, so the one-minute throttle counts from this
            // fetch.
            saveUpdateTime(category)
            // Only the first "latest" page (offset 0) replaces the trending set, so loading later
            // pages does not overwrite it.
            if ("latest".equals(postsRequest.category, ignoreCase = true)
                    && postsRequest.offsetPostId == 0) {
                trendingPostStore.clearTrendings()
                trendingPostStore.putFrom(posts)
            }
            localPostStore.savePosts(posts, postsRequest.categoryId)
            // Returns what the local store yields for the request after the save, not the raw
            // network list.
            return Either.Value(localPostStore.getPostsByOffset(postsRequest))
        }

        return feed
    }

    /**
     * Order-sensitive equality on ids only; other fields are ignored. Example: [1, 2] against [2,
     * 1] gives false at index 0.
     */
    private fun isListEquals(first: List<Post>, second: List<Post>): Boolean {
        if (first.size != second.size) {
            return false
        }

        first.forEachIndexed { index, post ->
            if (post.id != second[index].id) {
                return false
            }
        }

        return true
    }

    private fun isTrending(posts: List<Post>, id: Int): Boolean = posts.any { it.id == id }

    private fun loadPostFromNetwork(request: SinglePostRequest): Either<Exception, Post> {
        val post = restPostStore.getPost(request)
        if (post is Either.Value) {
            val newPost = post.value
            val savedPosts = localPostStore.savePosts(listOf(newPost), request.categoryId)
            // Returns the stored form of the single saved post, the first element of what
            // savePosts gives back.
            return Either.Value(savedPosts[0])
        }

        return post
    }

    private fun saveUpdateTime(category: String) {
        repositoryPreferences.setNewsLoadTime(System.currentTimeMillis(), category)
    }

    private fun shouldUpdatePosts(category: String): Boolean {
        val loadTime = repositoryPreferences.getNewsLoadTime(category)
        val diff = System.currentTimeMillis() - loadTime
        Timber.d("shouldUpdatePosts category= %s loadTime= %s diff= %s updatePeriod= %s", category, loadTime, diff, updatePeriod)
        // Strictly greater than, so exactly 60000 ms since the last load still answers false.
        return diff > updatePeriod
    }
}
