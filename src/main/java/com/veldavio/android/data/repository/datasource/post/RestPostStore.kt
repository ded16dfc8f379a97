/*
 * Fetches posts and deleted-post ids from ServerService with blocking Retrofit calls and returns
 * each outcome as an Either. PostRequestMapper turns request params into a mutable query map, and
 * each method adds its own keys before the call. A status under 300 with a non-null body counts as
 * success. Any other response, or an IOException, becomes Either.Error, and only getPost puts the
 * status and message into that exception.
 */
package com.veldavio.android.data.repository.datasource.post

import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.entity.mapper.PostRequestMapper
import com.veldavio.android.data.network.api.ServerService
import com.veldavio.android.data.network.request.PostsRequest
import com.veldavio.android.data.network.request.SinglePostRequest
import com.veldavio.android.data.network.response.Either

import java.io.IOException

import javax.inject.Inject

class RestPostStore @Inject constructor(
        val serverService: ServerService,
        val postRequestMapper: PostRequestMapper
) {
    fun getNewPosts(postsRequest: PostsRequest): Either<Exception, List<Post>> {
        // Uses the same request and returns the same result as getPostsByOffset.
        return getPostsByOffset(postsRequest)
    }

    fun getPost(request: SinglePostRequest): Either<Exception, Post> {
        val params: MutableMap<String, String> = postRequestMapper.transform(request.params)
        // The mapper's map is changed in place, so the ID entry set here replaces any entry under
        // the same key.
        params.put(ServerService.ID, request.postId.toString())
        return try {
            val response = serverService.getPostById(params).execute()
            val post = response.body()
            if (response.code() < 300 && post != null) {
                Either.Value(post)
            } else {
                // Example: a 404 with reason "Not Found" produces the message "HTTP 404 Not
                // Found".
                Either.Error(Exception("HTTP " + response.code() + " " + response.message()))
            }
        } catch (e: IOException) {
            Either.Error(Exception())
        }
    }

    fun getPostsByOffset(postsRequest: PostsRequest): Either<Exception, List<Post>> {
        val params: MutableMap<String, String> = postRequestMapper.transform(postsRequest.params)
        // These entries overwrite any mapper entries with the same keys. Flags are sent as "1" or
        // "0" and numbers as decimal strings; e.g. perPage 20, offset 0 and a short post give
        // PER_PAGE "20", OFFSET_POST_ID "0" and SHORT "1".
        params.put(ServerService.CATEGORY, postsRequest.category)
        params.put(ServerService.PER_PAGE, postsRequest.perPage.toString())
        params.put(ServerService.OFFSET_POST_ID, postsRequest.offsetPostId.toString())
        params.put(ServerService.SHORT, (if (postsRequest.isShortPost) 1 else 0).toString())
        params.put(ServerService.SHOW_TRENDING, (if (postsRequest.isShowTrendings) 1 else 0).toString())
        return try {
            val response = serverService.getPosts(params).execute()
            val paginateResponse = response.body()
            return if (response.code() < 300 && paginateResponse != null) {
                // Only the postEntities list of the paginated body is returned.
                Either.Value(paginateResponse.postEntities)
            } else {
                Either.Error(Exception())
            }
        } catch (e: IOException) {
            Either.Error(Exception())
        }
    }

    /**
     * Returns the id list from getDeletedPosts as received; an empty list still counts as success.
     */
    fun removedPosts(): Either<Exception, List<Int>> {
        return try {
            val response = serverService.getDeletedPosts().execute()
            val removals = response.body()
            return if (response.code() < 300 && removals != null) {
                Either.Value(removals)
            } else {
                Either.Error(Exception())
            }
        } catch (e: IOException) {
            Either.Error(Exception())
        }
    }
}
