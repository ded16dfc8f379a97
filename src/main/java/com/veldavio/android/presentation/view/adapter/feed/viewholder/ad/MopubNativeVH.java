package com.veldavio.android.presentation.view.adapter.feed.viewholder.ad;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mopub.nativeads.NativeAd;
import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.NativeAdElement;

/**
 * A MoPub native ad row: the ad's view, rendered by its renderer, inside the container that
 * holder_native_ad_container inflates. The row is hidden when no ad was loaded.
 */
public class MopubNativeVH extends RecyclerView.ViewHolder {

    private final ViewGroup container;

    public MopubNativeVH(View itemView) {
        super(itemView);
        container = (ViewGroup) itemView;
    }

    public void bind(AbstractElement element) {
        showAd(((NativeAdElement) element).getNativeAd());
    }

    protected void showAd(NativeAd nativeAd) {
        container.removeAllViews();
        if (nativeAd == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        View adView = nativeAd.createAdView(container.getContext(), container);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        container.addView(adView);
    }
}
