/*
 * Plays a YouTube video whose URL comes in the launching intent's "src" extra, first through the
 * native YouTube player view and, when that player fails with a missing service or an unknown
 * error, through a WebView instead. onCreate shows the native player and starts its
 * initialization. Only the failure listener calls onInitializationYoutubeFailure, which swaps the
 * views, wires a fullscreen-aware chrome client and a page client, and sizes the WebView from the
 * "width" and "height" extras. It then loads an HTML template filled by getYoutubeSrc, and the
 * webChromeClient field is assigned only on that path.
 */
package com.veldavio.android.presentation.view.activity

import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.veldavio.android.R
import com.veldavio.android.presentation.custom.VideoEnabledWebChromeClient
import com.veldavio.android.presentation.custom.VideoEnabledWebView
import com.veldavio.android.presentation.custom.youtube.YTParams
import com.veldavio.android.presentation.util.Utils
import com.veldavio.android.presentation.util.gone
import com.veldavio.android.presentation.util.visible
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import java.net.URLEncoder

class VideoActivity : YouTubeBaseActivity() {

    private val YOUTUBE = "https://www.youtube.com/embed/"
    /**
     * Links starting with either watch-page prefix are swallowed by shouldOverrideUrlLoading, so
     * the WebView stays on the embedded player.
     */
    private val YOUTUBE_SITE = "https://www.youtube.com/watch"
    private val YOUTUBE_MOBILE_SITE = "https://www.m.youtube.com/watch"


    /**
     * Set only on the WebView path; reading it before onInitializationYoutubeFailure runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webChromeClient: VideoEnabledWebChromeClient

    /**
     * Ratio of the screen width in pixels to the given width, e.g. a 1080 px screen and width 360
     * give 3.0; a width of 0 gives an infinite double rather than an exception.
     */
    private fun getScaleFactor(width: Int): Double {
        val wm = this.getSystemService(WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x.toDouble() / width.toDouble()
    }

    // Fills the placeholders of the bundled HTML player template
    private fun getYoutubeSrc(youtubeId: String): String {
        // The asset is read in full on every call, and use closes the reader even if reading
        // throws.
        val text = this.assets.open("script/players.html").bufferedReader().use { it.readText() }
        val ytParams = YTParams()
        // Each replace swaps every occurrence of its placeholder; the id is URL-encoded so
        // characters such as & or spaces cannot break the surrounding markup.
        return text
            .replace("[VIDEO_ID]", URLEncoder.encode(youtubeId, "UTF-8"))
            .replace("[BG_COLOR]", "#000000")
            .replace("[AUTO_PLAY]", ytParams.autoplay.toString())
            .replace("[AUTO_HIDE]", ytParams.autohide.toString())
            .replace("[REL]", ytParams.rel.toString())
            .replace("[SHOW_INFO]", ytParams.showinfo.toString())
            .replace("[ENABLE_JS_API]", ytParams.enablejsapi.toString())
            .replace("[DISABLE_KB]", ytParams.disablekb.toString())
            .replace("[CC_LANG_PREF]", ytParams.cc_lang_pref.toString())
            .replace("[CONTROLS]", ytParams.controls.toString())
    }

    private fun onInitializationYoutubeFailure(src: String) {
        // The two players are swapped by visibility, so only one is shown at a time.
        findViewById<YouTubePlayerView>(R.id.player).gone()
        findViewById<FrameLayout>(R.id.webPlayerContainer).visible()

        webChromeClient = VideoEnabledWebChromeClient(
            findViewById(R.id.nonVideoLayout),
            findViewById(R.id.videoLayout),
            null,
            findViewById(R.id.videoWebView)
        )

        // Both settings are applied before any page is loaded into the view.
        findViewById<VideoEnabledWebView>(R.id.videoWebView).settings.javaScriptEnabled = true
        findViewById<VideoEnabledWebView>(R.id.videoWebView).settings.builtInZoomControls = false

        // Fullscreen and keep-screen-on are set as soon as the fallback starts, before any
        // fullscreen toggle.
        window.attributes.flags = window.attributes.flags
            .or(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            .or(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        webChromeClient.setOnToggledFullscreen(object : VideoEnabledWebChromeClient.ToggledFullscreenCallback {
            internal var lastScreenOrientation: Int = 0

            override fun toggledFullscreen(fullscreen: Boolean) {
                if (fullscreen) {
                    // The modified attributes are assigned back to window.attributes so the window
                    // applies the new flags.
                    var attrs: WindowManager.LayoutParams = window.attributes
                    attrs.flags = (attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    attrs.flags = (attrs.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    window.attributes = attrs
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE

                    lastScreenOrientation = window.decorView.systemUiVisibility
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    findViewById<LinearLayout>(R.id.videoLayout).visibility = View.VISIBLE
                } else {
                    var attrs: WindowManager.LayoutParams = window.attributes
                    // and with the inverted mask clears just that one bit and leaves every other
                    // flag as it was.
                    attrs.flags = (attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv())
                    attrs.flags = (attrs.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv())
                    window.attributes = attrs
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE

                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    // INVISIBLE hides videoLayout but keeps its space in the layout, unlike GONE.
                    findViewById<LinearLayout>(R.id.videoLayout).visibility = View.INVISIBLE
                }
            }
        })
        findViewById<VideoEnabledWebView>(R.id.videoWebView).webChromeClient = webChromeClient
        val client: WebViewClient = object : WebViewClient() {
            // Hides the loader when the layout has one, then starts playback through the custom
            // view's play().
            override fun onPageFinished(view: WebView, url: String) {
                if (findViewById<ProgressBar>(R.id.pbLoader) != null) {
                    findViewById<ProgressBar>(R.id.pbLoader).visibility = View.GONE
                }

                findViewById<VideoEnabledWebView>(R.id.videoWebView).play()
                super.onPageFinished(view, url)
            }

            // Both branches return true, so the WebView never navigates on its own: watch-page
            // links are dropped, and every other URL is loaded explicitly.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null && (url.startsWith(YOUTUBE_SITE) || url.startsWith(YOUTUBE_MOBILE_SITE))) {
                    return true
                } else {
                    view.loadUrl(url)
                    return true
                }
            }
        }

        // The !! throws if the intent has no extras; getInt gives 0 for a missing key, so with
        // both keys missing the fixed 800 branch is taken.
        var width = intent.extras!!.getInt("width")
        var height = intent.extras!!.getInt("height")
        var playerHeight: Int
        // Scale the player height to the screen width, capped at 2.5x; square sizes get a fixed height
        if (width != height)
        {
            // Example: width 640, height 360 on a 1080 px screen gives scale 1.6875 and
            // playerHeight 607; width 400 on a 1440 px screen gives 3.6, which becomes 2.5, so
            // height 360 yields 900.
            var scale = this.getScaleFactor(width)
            if (scale > 3) { scale = 2.5 }
            playerHeight = (height.toDouble() * scale).toInt()
        } else {
            playerHeight = 800
        }
        // The height is in pixels while the width follows the parent.
        findViewById<VideoEnabledWebView>(R.id.videoWebView).layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            playerHeight
        )
        findViewById<VideoEnabledWebView>(R.id.videoWebView).webViewClient = client
        val videoId = Utils.getYoutubeVideoIdFromUrl(src)
        val youtubeSource = getYoutubeSrc(videoId)

        // The youtube.com base URL becomes the page's origin, so relative references in the
        // template resolve against it.
        findViewById<VideoEnabledWebView>(R.id.videoWebView).loadDataWithBaseURL("http://www.youtube.com", youtubeSource, "text/html", "utf-8", null)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video)

        // src may be null here; the !! in the listeners throws only when a callback uses it.
        val src = intent.extras!!.getString("src")
        findViewById<FrameLayout>(R.id.webPlayerContainer).gone()
        findViewById<YouTubePlayerView>(R.id.player).visible()

        // Initialization is asynchronous, so the video is loaded or the fallback chosen later,
        // from a listener callback.
        findViewById<YouTubePlayerView>(R.id.player).initialize(resources.getString(R.string.google_api_key),
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
                    // When wasRestored is true the player has resumed earlier state, so the video
                    // is not loaded again.
                    if (!wasRestored && player != null) {
                        // The last path segment is used as the id, e.g. ".../embed/abc" gives
                        // "abc"; the WebView path gets its id from Utils instead.
                        player.loadVideo(src!!.split("/").last())
                    }
                }

                override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult) {
                    // Fall back to the embedded web player when the YouTube service is unavailable
                    if (result.name == "SERVICE_MISSING" || result.name == "UNKNOWN_ERROR") {
                        onInitializationYoutubeFailure(src!!)
                    }
                }
            })
    }
}
