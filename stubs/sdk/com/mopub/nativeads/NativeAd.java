// Stand-in for MoPub 5.x's loaded native ad (com.mopub.nativeads.NativeAd): a blank ad drawn by the renderer that
// MoPubNative chose; it has no content, tracks nothing and sends nothing.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubAdRenderer renderer;
    private View preparedView;
    private boolean destroyed;

    NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view);
    }

    public void prepare(View view) {
        if (!destroyed) {
            preparedView = view;
        }
    }

    public void clear(View view) {
        if (preparedView == view) {
            preparedView = null;
        }
    }

    public void destroy() {
        preparedView = null;
        destroyed = true;
    }
}
