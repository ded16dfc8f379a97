/*
 * Plays a web video page in a VideoEnabledWebView inside a list item and lets it go fullscreen. On
 * bind, the holder builds a VideoEnabledWebChromeClient that moves the video into the callback's
 * video layout. A fullscreen callback changes window flags, system UI and orientation through
 * PostAdapter.PostCallback, and bind then loads the element's URL. The isPlaying flag together
 * with the stored element keeps a rebind of the same element from reloading the page. pausePlayer
 * just delegates to the web view.
 */
package com.veldavio.android.presentation.view_holders;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.NurTvElement;
import com.veldavio.android.presentation.custom.VideoEnabledWebChromeClient;
import com.veldavio.android.presentation.custom.VideoEnabledWebView;
import com.veldavio.android.presentation.view.adapter.PostAdapter;
import com.veldavio.android.R;

public class NurTvViewHolder extends RecyclerView.ViewHolder {

    private VideoEnabledWebView mWebView;
    private RelativeLayout nonVideoLayout;
    private VideoEnabledWebChromeClient webChromeClient;
    private NurTvElement nurTvElement;
    private ProgressBar mPageLoadProgressbar;
    /**
     * Set to true after the first load and not reset anywhere in this class.
     */
    private boolean isPlaying = false;
    /**
     * Kept as a field so the fullscreen callback uses the callback from the latest bind.
     */
    private PostAdapter.PostCallback postCallback;

    public NurTvViewHolder(View itemView) {
        super(itemView);
        nonVideoLayout = itemView.findViewById(R.id.nonVideoLayout);
        mWebView = itemView.findViewById(R.id.videoWebView);
        mPageLoadProgressbar = itemView.findViewById(R.id.pbLoader);
        mPageLoadProgressbar.setIndeterminate(true);
    }

    public void bind(PostAdapter.PostCallback callback, AbstractElement element) {
        // Stored before the early return, so even a skipped rebind updates the callback used for
        // fullscreen.
        postCallback = callback;
        // Once a page is loaded the holder keeps it, so rebinding the same element does not restart
        // playback; another element loads its own page.
        if (isPlaying && element == nurTvElement) return;
        // The element is compared by identity above, so an equal but distinct element object loads
        // its page again.
        nurTvElement = (NurTvElement) element;
        String url = nurTvElement.getUrl();

        mPageLoadProgressbar = new ProgressBar(itemView.getContext());
        mPageLoadProgressbar.setIndeterminate(true);
        ViewGroup root = callback.getVideoLayout();
        // Inflated with no parent and handed to the chrome client as the view shown while the
        // video is loading.
        View videoLoading = LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_loading_video, null);
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, root, videoLoading, mWebView) {
            // Overridden with an empty body, so load progress reaches nothing.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            // One value per chrome client, and so per bind: saved when entering fullscreen and
            // restored when leaving it.
            int lastScreenOrientation = 0;
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // The toggle can fire with no callback available, and then the window is left as
                // it is.
                if (postCallback == null) {
                    return;
                }
                if (fullscreen) {
                    // Fullscreen hides the status bar and keeps the screen on, dims the system
                    // bars and lets the sensor rotate the screen, so a landscape video can fill
                    // it.
                    WindowManager.LayoutParams attrs = postCallback.getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    postCallback.setAttributes(attrs);
                    postCallback.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    lastScreenOrientation = postCallback.getRequestedOrientation();
                    postCallback.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    root.setVisibility(View.VISIBLE);
                } else {
                    WindowManager.LayoutParams attrs = postCallback.getAttributes();
                    // Clearing with and-not removes only these two flags and keeps any other
                    // window flags that were set.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    postCallback.setAttributes(attrs);
                    postCallback.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    postCallback.setRequestedOrientation(lastScreenOrientation);
                    // The video layout is made invisible rather than gone, so it keeps its place
                    // in the layout.
                    root.setVisibility(View.INVISIBLE);
                }
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        BasicWebViewClient basicWebViewClient = new BasicWebViewClient();
        mWebView.setWebViewClient(basicWebViewClient);
        mWebView.loadUrl(url);
        isPlaying = true;
    }

    public void pausePlayer() {
        mWebView.pauseNurTv();
    }

    private class BasicWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
