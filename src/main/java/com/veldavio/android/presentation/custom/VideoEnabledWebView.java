/*
 * Adds video support to WebView. Setting a chrome client turns JavaScript on and keeps a
 * VideoEnabledWebChromeClient reference. Before each load, the view registers a bridge object
 * under JS_INTERFACE_NAME if it has not done so yet. Scripts run through loadUrl with javascript:
 * URLs: one starts playback, one pauses all video elements, and one makes each video's end call
 * the bridge. The bridge then leaves full screen through the chrome client on the main thread.
 */
package com.veldavio.android.presentation.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView whose HTML5 video can go full screen through a VideoEnabledWebChromeClient, and which
 * can start the bundled YouTube player page or pause a third-party video page.
 */
public class VideoEnabledWebView extends WebView {
    private static final String JS_INTERFACE_NAME = "_VideoEnabledWebView";

    private VideoEnabledWebChromeClient videoEnabledWebChromeClient;
    private boolean addedJavascriptInterface;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public class JavascriptInterfaceBridge {
        @JavascriptInterface
        public void notifyVideoEnd() {
            // Bridge methods run on a WebView background thread, not the UI thread, so the view
            // changes in onHideCustomView are posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (videoEnabledWebChromeClient != null) {
                        videoEnabledWebChromeClient.onHideCustomView();
                    }
                }
            });
        }
    }

    public boolean isVideoFullscreen() {
        return videoEnabledWebChromeClient != null && videoEnabledWebChromeClient.isVideoFullscreen();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebChromeClient(WebChromeClient client) {
        // JavaScript is enabled for any client, since the injected scripts and the bridge need it.
        getSettings().setJavaScriptEnabled(true);
        if (client instanceof VideoEnabledWebChromeClient) {
            videoEnabledWebChromeClient = (VideoEnabledWebChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        addJavascriptInterface();
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJavascriptInterface();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        addJavascriptInterface();
        super.loadUrl(url);
    }

    /**
     * Calls a global playVideo() that the loaded page must define.
     */
    public void play() {
        loadUrl("javascript:playVideo()");
    }

    public void pauseNurTv() {
        loadUrl("javascript:(function(){var v=document.getElementsByTagName('video');"
                + "for(var i=0;i<v.length;i++){v[i].pause();}})()");
    }

    /**
     * Attaches an 'ended' listener to each video element present when the script runs; videos
     * added later get none.
     */
    void notifyVideoEndWhenFinished() {
        loadUrl("javascript:(function(){var v=document.getElementsByTagName('video');"
                + "for(var i=0;i<v.length;i++){v[i].addEventListener('ended',function(){"
                + JS_INTERFACE_NAME + ".notifyVideoEnd();});}})()");
    }

    /**
     * Registered at most once, and before loading, because an added interface only becomes visible
     * to a page loaded after it.
     */
    private void addJavascriptInterface() {
        if (!addedJavascriptInterface) {
            addJavascriptInterface(new JavascriptInterfaceBridge(), JS_INTERFACE_NAME);
            addedJavascriptInterface = true;
        }
    }
}
