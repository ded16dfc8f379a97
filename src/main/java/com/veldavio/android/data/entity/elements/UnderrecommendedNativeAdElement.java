package com.veldavio.android.data.entity.elements;

import com.mopub.nativeads.NativeAd;

/**
 * The native ad under the recommended posts; nativeAd is null when no ad was loaded.
 */
public class UnderrecommendedNativeAdElement extends AbstractElement {

    private final NativeAd nativeAd;

    public UnderrecommendedNativeAdElement(NativeAd nativeAd) {
        super(ElementType.UNDERRECOMMENDED_MOPUB_NATIVE_AD);
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
