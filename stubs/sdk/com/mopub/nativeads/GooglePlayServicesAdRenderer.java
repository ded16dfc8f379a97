// Stand-in for the MoPub AdMob mediation adapter's renderer (com.mopub.nativeads.GooglePlayServicesAdRenderer).
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer extends BlankAdRenderer {
    public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {
        super(viewBinder.layoutId, viewBinder.titleId, viewBinder.textId, viewBinder.callToActionId,
                viewBinder.iconImageId, viewBinder.privacyInformationIconImageId);
    }
}
