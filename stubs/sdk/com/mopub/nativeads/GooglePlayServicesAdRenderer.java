// Stand-in for the MoPub AdMob mediation adapter's renderer (com.mopub.nativeads.GooglePlayServicesAdRenderer).
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    private final MediaViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return MoPubAdRenderer.inflate(context, parent, viewBinder.layoutId);
    }

    @Override
    public void renderAdView(View view) {
        MoPubAdRenderer.blank(view, viewBinder.titleId, viewBinder.textId, viewBinder.callToActionId,
                viewBinder.iconImageId, viewBinder.privacyInformationIconImageId);
    }
}
