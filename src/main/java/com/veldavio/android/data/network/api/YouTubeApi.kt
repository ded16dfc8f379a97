package com.veldavio.android.data.network.api

import com.veldavio.android.data.network.response.YouTubeVideo
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Video info for the YouTube thumbnails, served by the news API (same client and base URL as
 * ServerService).
 */
interface YouTubeApi {

    @GET("youtube/video")
    fun getVideo(@Query("id") videoId: String): Call<YouTubeVideo>
}
