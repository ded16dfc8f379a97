package com.veldavio.android.presentation.view.adapter.feed.viewholder.ad;

import android.view.View;

import com.veldavio.android.data.entity.elements.AbstractElement;
import com.veldavio.android.data.entity.elements.UnderrecommendedNativeAdElement;

/**
 * The native ad under the recommended posts, shown like the in-text ad.
 */
public class UnderrecommendedNativeVH extends MopubNativeVH {

    public UnderrecommendedNativeVH(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AbstractElement element) {
        showAd(((UnderrecommendedNativeAdElement) element).getNativeAd());
    }
}
