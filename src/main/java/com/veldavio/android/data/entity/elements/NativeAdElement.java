package com.veldavio.android.data.entity.elements;

import com.mopub.nativeads.NativeAd;

/**
 * The in-text native ad; nativeAd is null when no ad was loaded.
 */
public class NativeAdElement extends AbstractElement {

    private final NativeAd nativeAd;

    public NativeAdElement(NativeAd nativeAd) {
        super(ElementType.MOPUB_NATIVE_AD);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
