/*
 * Shows a YouTube banner built from a remote-config string. On construction the view injects its
 * dependencies, inflates its layout into itself and reads the config. When the first field is "1"
 * it sets the title and takes a video id from the sixth field. It then loads that video's
 * thumbnail with Glide and makes a tap open the video through a vnd.youtube intent.
 */
package com.veldavio.android.presentation.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.veldavio.android.R
import com.veldavio.android.data.repository.RemoteConfigDataRepository
import com.veldavio.android.presentation.core.CoreApplication
import javax.inject.Inject

class YouTubeChannelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @Inject
    lateinit var remoteConfigDataRepository: RemoteConfigDataRepository

    var videoId = ""

    private fun initView() {
        // Injection must run before loadConfigData, which reads the lateinit repository, and
        // inflation must run before it so that tvTitle and ivArticle can be found.
        CoreApplication.get(getContext()).appComponent()
            .inject(this)

        (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_youtube_channel, this, true)

        loadConfigData()
    }

    init {
        initView()
    }

    // Config is comma-separated: [0] enabled flag ("1"), [2] title, [5] video URL with the id after "="
    private fun loadConfigData() {
        val nativeButtonConfig = remoteConfigDataRepository.nativeButtonConfig
        val arrayConfig = nativeButtonConfig.split(",")

        // A config with fewer than six fields, or a URL without "=", throws an index exception
        // that is caught below, and the view stays untitled and without a thumbnail.
        try {
            if (arrayConfig[0] == "1") {
                val tvTitle: TextView = findViewById(R.id.tvTitle)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tvTitle.text = arrayConfig[2]
                    // For a field such as "watch?v=abc", splitting on "=" gives videoId "abc"; if
                    // there are more "=", only the text between the first two is kept.
                    videoId = arrayConfig[5].split("=")[1]

                    Glide.with(context)
                        .load("https://img.youtube.com/vi/$videoId/mqdefault.jpg")
                        .into(findViewById<ImageView>(R.id.ivArticle))

                    setOnClickListener {
                        context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("vnd.youtube://$videoId")
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
