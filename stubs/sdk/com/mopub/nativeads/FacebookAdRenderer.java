// Stand-in for the MoPub Facebook Audience Network adapter's renderer (com.mopub.nativeads.FacebookAdRenderer) and
// its binder.
package com.mopub.nativeads;

public class FacebookAdRenderer extends BlankAdRenderer {
    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        // Only the title, text, call-to-action and icon views are blanked; the AdChoices and media
        // view ids go unused, while the adapter fills those views too.
        super(viewBinder.layoutId, viewBinder.titleId, viewBinder.textId, viewBinder.callToActionId,
                viewBinder.adIconViewId);
    }

    public static class FacebookViewBinder {
        int layoutId;
        int titleId;
        int textId;
        int callToActionId;
        int adChoicesRelativeLayoutId;
        int mediaViewId;
        int adIconViewId;

        private FacebookViewBinder() {
        }

        public static class Builder {
            private final FacebookViewBinder binder = new FacebookViewBinder();

            public Builder(int layoutId) {
                binder.layoutId = layoutId;
            }

            public final Builder titleId(int titleId) {
                binder.titleId = titleId;
                return this;
            }

            public final Builder textId(int textId) {
                binder.textId = textId;
                return this;
            }

            public final Builder callToActionId(int callToActionId) {
                binder.callToActionId = callToActionId;
                return this;
            }

            public final Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                binder.adChoicesRelativeLayoutId = adChoicesRelativeLayoutId;
                return this;
            }

            public final Builder mediaViewId(int mediaViewId) {
                binder.mediaViewId = mediaViewId;
                return this;
            }

            public final Builder adIconViewId(int adIconViewId) {
                binder.adIconViewId = adIconViewId;
                return this;
            }

            public FacebookViewBinder build() {
                return binder;
            }
        }
    }
}
