// Stand-in for MoPub 5.x's static native renderer (com.mopub.nativeads.MoPubStaticNativeAdRenderer).
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer extends BlankAdRenderer {
    /**
     * The binder's extras are not passed to the superclass, while MoPub's renderer uses them to
     * fill extra views when rendering.
     */
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        super(viewBinder.layoutId, viewBinder.titleId, viewBinder.textId, viewBinder.callToActionId,
                viewBinder.mainImageId, viewBinder.iconImageId, viewBinder.privacyInformationIconImageId);
    }
}
