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

    companion object {
        const val ID = "id"
        const val CATEGORY = "category"
        const val PER_PAGE = "per_page"
        const val OFFSET_POST_ID = "offset_post_id"
        const val SHORT = "short"
        const val SHOW_TRENDING = "show_trending"
    }

    /**
     * GET posts?category=<slug>&per_page=<n>&offset_post_id=<id>&short=0|1&show_trending=0|1
     * → 200 `{"posts": [Post…]}`: posts of that category ("latest" = all), newest first, only those
     * older than offset_post_id (0 = from the newest), at most per_page. short=1 leaves content out;
     * show_trending=1 sets each post's trending flag.
     */
    @GET("posts")
    fun getPosts(@QueryMap params: Map<String, String>): Call<PaginateResponse>

    /** GET post?id=<id> → 200 Post with its content, 404 when there is no such post. */
    @GET("post")
    fun getPostById(@QueryMap params: Map<String, String>): Call<Post>

    /** GET deleted → 200 `[id, …]`, the ids of posts removed on the server. */
    @GET("deleted")
    fun getDeletedPosts(): Call<List<Int>>

    /**
     * POST reaction, body `{"post_id": 1, "reaction": "<key>"}` → 200 `{"status": 1, "code": 0,
     * "message": ""}`; 404 for an unknown post.
     */
    @POST("reaction")
    fun sendReaction(@Body request: ReactionRequest): Call<ServerResponse>

    /** GET pixel?post_id=<id> → 200 (any body, ignored): counts a view of the post. */
    @GET("pixel")
    fun pixel(@Query("post_id") postId: Int): Call<Void>

    /** GET categories → 200 `[Category…]` in the server's order (Category's Gson shape). */
    @GET("categories")
    fun getCategories(): Call<List<Category>>
}
