// Stand-in for MoPub 5.x's static native renderer (com.mopub.nativeads.MoPubStaticNativeAdRenderer).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return MoPubAdRenderer.inflate(context, parent, viewBinder.layoutId);
    }

    @Override
    public void renderAdView(View view) {
        MoPubAdRenderer.blank(view, viewBinder.titleId, viewBinder.textId, viewBinder.callToActionId,
                viewBinder.mainImageId, viewBinder.iconImageId, viewBinder.privacyInformationIconImageId);
    }
}
