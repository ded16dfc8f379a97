/*
 * Post storage and feed queries. The use cases here call getNextPosts, getRecommendedPosts,
 * setRead and getPost inside asyncAwait on the IO dispatcher.
 */
package com.veldavio.android.domain.repository

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.PostsRequest
import com.veldavio.android.data.network.request.SinglePostRequest
import com.veldavio.android.data.network.response.Either

interface PostRepository {
    /**
     * Unlike the rest, clearAll returns a bare Int and setRead returns nothing, so their failures
     * are not reported through an Either.
     */
    fun clearAll(shouldClearBookmarks: Boolean): Int
    fun clearExpired(): Either<Exception, Int>
    fun getNewPosts(postsRequest: PostsRequest): Either<Exception, List<Post>>
    fun getNextPosts(postsRequest: PostsRequest): Either<Exception, List<Post>>
    fun getPost(request: SinglePostRequest): Either<Exception, Post>
    fun getPostsByOffset(postsRequest: PostsRequest): Either<Exception, List<Post>>
    fun getRecommendedPosts(postId: Int, categoryId: Int, limit: Int): Either<Exception, List<Post>>
    fun isNewPostsPresent(postsRequest: PostsRequest): Either<Exception, Boolean>
    fun refreshFeed(postsRequest: PostsRequest): Either<Exception, List<Post>>
    fun removedPosts(): Either<Exception, List<Int>>
    fun setRead(postId: Int)
}
