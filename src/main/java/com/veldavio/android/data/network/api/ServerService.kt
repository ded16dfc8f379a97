/*
 * Declares the Retrofit calls of the news server: paged posts, a single post, deleted post ids,
 * reactions, a view pixel and the category list. getPosts and getPostById take a free string map
 * keyed by the companion constants, so callers assemble every parameter themselves.
 */
package com.veldavio.android.data.network.api

import com.veldavio.android.data.entity.Category
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.ReactionRequest
import com.veldavio.android.data.network.response.PaginateResponse
import com.veldavio.android.data.network.response.ServerResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * News API, base URL `http://<api_domain>:8480/`. Post JSON is `Post`'s Gson shape; the query map
 * also carries PostRequestMapper's image-size and connection keys, which the server may ignore.
 */
interface ServerService {

    /**
     * These are the keys for the query maps. Map values must be strings, so callers convert
     * numbers and flags before adding them.
     */
    companion object {
        const val ID = "id"
        const val CATEGORY = "category"
        const val PER_PAGE = "per_page"
        const val OFFSET_POST_ID = "offset_post_id"
        const val SHORT = "short"
        const val SHOW_TRENDING = "show_trending"
    }

    @GET("posts")
    fun getPosts(@QueryMap params: Map<String, String>): Call<PaginateResponse>

    @GET("post")
    fun getPostById(@QueryMap params: Map<String, String>): Call<Post>

    /**
     * The reply is a bare JSON array of post ids.
     */
    @GET("deleted")
    fun getDeletedPosts(): Call<List<Int>>

    @POST("reaction")
    fun sendReaction(@Body request: ReactionRequest): Call<ServerResponse>

    /**
     * Call<Void> discards the response body, and only the request itself matters.
     */
    @GET("pixel")
    fun pixel(@Query("post_id") postId: Int): Call<Void>

    @GET("categories")
    fun getCategories(): Call<List<Category>>
}
