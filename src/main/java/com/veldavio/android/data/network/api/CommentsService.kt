package com.veldavio.android.data.network.api

import com.veldavio.android.data.network.response.CommentServerResponse
import com.veldavio.android.data.network.response.LoginUser
import com.veldavio.android.data.network.response.ServerComment
import com.veldavio.android.data.network.response.ServerProfile
import com.veldavio.android.data.network.response.ServerResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Comments API, base URL `http://<comments_api_domain_test>:8481/`. POST forms are
 * application/x-www-form-urlencoded. ServerResponse JSON: `{"status": 1|0, "code": <int>,
 * "message": "…"}`; status 1 = done, codes: 0 ok, 12 duplicate comment, 17 already voted,
 * 401 unknown token (with status 0).
 */
interface CommentsService {

    /**
     * POST auth/facebook, form `fb_token` → 200 LoginUser `{"token": "<server token>", "id": 7,
     * "name": "…", "picture": "<url>"}`; the same Facebook token always gives the same user.
     * 401 when the token is empty.
     */
    @FormUrlEncoded
    @POST("auth/facebook")
    fun getToken(@Field("fb_token") fbToken: String): Call<LoginUser>

    /** GET profile?token=<server token> → 200 ServerProfile `{"id": 7, "name": "…", "picture": "…"}`, 401 if unknown. */
    @GET("profile")
    fun getProfile(@Query("token") token: String): Call<ServerProfile>

    /**
     * POST push/register, form `token` (server token), `device_type` (int), `push_token`
     * (may be absent) → 200 ServerResponse.
     */
    @FormUrlEncoded
    @POST("push/register")
    fun registerPushes(
            @Field("token") accessToken: String,
            @Field("device_type") deviceType: Int,
            @Field("push_token") pushToken: String?
    ): Call<ServerResponse>

    /** POST logout, form `reg_id` (the push id; may be absent) → 200 ServerResponse. */
    @FormUrlEncoded
    @POST("logout")
    fun logOut(@Field("reg_id") regId: String?): Call<ServerResponse>

    /**
     * GET comments?post_id=<id>&last_id=<comment id>&limit=<n> → 200 `[ServerComment…]`: the post's
     * comments newest first, only those with comment_id < last_id (last_id 0 = from the newest),
     * at most limit.
     */
    @GET("comments")
    fun getComments(
            @Query("post_id") postId: Int,
            @Query("last_id") lastCommentId: Int,
            @Query("limit") limit: Int
    ): Call<List<ServerComment>>

    /**
     * POST comments/send?token=<server token>, JSON body ServerComment (post_id, content,
     * recipient_comment_id -1 = no reply; the server fills id, author, date) →
     * 200 CommentServerResponse: `{"status": 1, "code": 0, "comment_id": <new id>}`, or status 0
     * with code 12 when the same user already sent the same text to that post, 401 bad token.
     */
    @POST("comments/send")
    fun sendComment(@Query("token") token: String, @Body comment: ServerComment): Call<CommentServerResponse>

    /**
     * POST comments/like, form `token`, `comment_id` → 200 ServerResponse: status 1, or status 0
     * with code 17 when this user already voted on the comment.
     */
    @FormUrlEncoded
    @POST("comments/like")
    fun likeComment(@Field("token") token: String, @Field("comment_id") commentId: Int): Call<ServerResponse>

    /** POST comments/unlike, form `token`, `comment_id` → like above, counting a negative vote. */
    @FormUrlEncoded
    @POST("comments/unlike")
    fun unlikeComment(@Field("token") token: String, @Field("comment_id") commentId: Int): Call<ServerResponse>
}
