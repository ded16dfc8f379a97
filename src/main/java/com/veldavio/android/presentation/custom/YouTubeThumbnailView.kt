/*
 * Shows a YouTube video as a thumbnail with a centered play icon, and overlays its title at the
 * top and its duration at the bottom end once the API returns them. setVideoUrl extracts the id,
 * loads the thumbnail with Glide and starts one API call. videoId and videoCall are shared state:
 * they let a later URL cancel the earlier request and cause stale responses to be dropped. Title
 * and duration stay hidden until showInfo finds usable values.
 */
package com.veldavio.android.presentation.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.veldavio.android.R
import com.veldavio.android.data.network.api.YouTubeApi
import com.veldavio.android.data.network.response.YouTubeVideo
import com.veldavio.android.presentation.core.CoreApplication
import com.veldavio.android.presentation.util.Utils
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A YouTube video's thumbnail with a play mark, and its title and duration fetched through
 * YouTubeApi.
 */
class YouTubeThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var youTubeApi: YouTubeApi

    private val ivThumbnail = ImageView(context)
    private val tvTitle = TextView(context)
    private val tvDuration = TextView(context)
    private var videoCall: Call<YouTubeVideo>? = null

    var videoId: String = ""
        private set

    init {
        // Injection must run here, before setVideoUrl reads the lateinit youTubeApi.
        CoreApplication.get(context).appComponent().inject(this)

        ivThumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(ivThumbnail, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val play = ImageView(context)
        play.setImageResource(android.R.drawable.ic_media_play)
        addView(play, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        tvTitle.setTextColor(Color.WHITE)
        // The literal exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt() keeps the same 32
        // bits as an ARGB color int.
        tvTitle.setBackgroundColor(0x80000000.toInt())
        tvTitle.setPadding(padding, padding, padding, padding)
        tvTitle.maxLines = 2
        addView(tvTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))

        tvDuration.setTextColor(Color.WHITE)
        tvDuration.setBackgroundColor(0x80000000.toInt())
        tvDuration.setPadding(padding, padding / 2, padding, padding / 2)
        addView(tvDuration, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))

        tvTitle.visibility = GONE
        tvDuration.visibility = GONE
    }

    fun setVideoUrl(url: String) {
        val id = Utils.getYoutubeVideoIdFromUrl(url)
        // The same video again changes nothing, so rebinding a reused view does not reload.
        if (id == videoId) return
        videoId = id
        // Cancels the request for the previous id, and hides its info until the new one arrives.
        videoCall?.cancel()
        tvTitle.visibility = GONE
        tvDuration.visibility = GONE

        Glide.with(context)
            .load("https://img.youtube.com/vi/$id/hqdefault.jpg")
            .placeholder(R.drawable.placeholder_big)
            .error(R.drawable.placeholder_big)
            .centerCrop()
            .into(ivThumbnail)

        val call = youTubeApi.getVideo(id)
        videoCall = call
        call.enqueue(object : Callback<YouTubeVideo> {
            override fun onResponse(call: Call<YouTubeVideo>, response: Response<YouTubeVideo>) {
                val video = response.body()
                // Even if cancellation comes too late, a body for an earlier id is ignored; post
                // moves the view update onto the view's UI thread.
                if (video != null && video.id == videoId) {
                    post { showInfo(video) }
                }
            }

            // Failures, including cancellation, leave title and duration hidden.
            override fun onFailure(call: Call<YouTubeVideo>, t: Throwable) {
            }
        })
    }

    private fun showInfo(video: YouTubeVideo) {
        if (!video.title.isNullOrEmpty()) {
            tvTitle.text = video.title
            tvTitle.visibility = VISIBLE
        }
        if (video.duration > 0) {
            // Duration is split into minutes and zero-padded seconds with no hour field, e.g. 125
            // gives 2:05 and 3725 gives 62:05.
            tvDuration.text = String.format("%d:%02d", video.duration / 60, video.duration % 60)
            tvDuration.visibility = VISIBLE
        }
    }
}
