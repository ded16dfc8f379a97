/*
 * Declares the Retrofit calls of the comments server: Facebook sign-in, profile, push
 * registration, logout, comment paging, sending and voting. Each method only builds a Call, which
 * the caller must execute or enqueue. Most writes send form fields, but sendComment sends the
 * comment as a JSON body and puts the token in the query string.
 */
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
     * Returns a LoginUser whose token is what the other calls pass as token.
     */
    @FormUrlEncoded
    @POST("auth/facebook")
    fun getToken(@Field("fb_token") fbToken: String): Call<LoginUser>

    @GET("profile")
    fun getProfile(@Query("token") token: String): Call<ServerProfile>

    @FormUrlEncoded
    @POST("push/register")
    fun registerPushes(
            @Field("token") accessToken: String,
            @Field("device_type") deviceType: Int,
            @Field("push_token") pushToken: String?
    ): Call<ServerResponse>

    @FormUrlEncoded
    @POST("logout")
    fun logOut(@Field("reg_id") regId: String?): Call<ServerResponse>

    /**
     * The query parameters mirror CommentsRequest. The reply is a bare JSON array of comments.
     */
    @GET("comments")
    fun getComments(
            @Query("post_id") postId: Int,
            @Query("last_id") lastCommentId: Int,
            @Query("limit") limit: Int
    ): Call<List<ServerComment>>

    /**
     * This is the one POST without form encoding. The converter serializes the ServerComment, and
     * Gson skips its transient local fields.
     */
    @POST("comments/send")
    fun sendComment(@Query("token") token: String, @Body comment: ServerComment): Call<CommentServerResponse>

    /**
     * Like and unlike take the same two fields and differ only by path.
     */
    @FormUrlEncoded
    @POST("comments/like")
    fun likeComment(@Field("token") token: String, @Field("comment_id") commentId: Int): Call<ServerResponse>

    @FormUrlEncoded
    @POST("comments/unlike")
    fun unlikeComment(@Field("token") token: String, @Field("comment_id") commentId: Int): Call<ServerResponse>
}
