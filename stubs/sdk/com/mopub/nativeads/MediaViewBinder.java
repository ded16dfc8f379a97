// Stand-in for MoPub 5.x's media native ad binder (com.mopub.nativeads.MediaViewBinder): the ad layout and the ids
// of its views.
package com.mopub.nativeads;

/**
 * Has no extras map or addExtra, which the library's binder offers.
 */
public class MediaViewBinder {
    int layoutId;
    int mediaLayoutId;
    int titleId;
    int textId;
    int iconImageId;
    int callToActionId;
    int privacyInformationIconImageId;

    private MediaViewBinder() {
    }

    public static class Builder {
        private final MediaViewBinder binder = new MediaViewBinder();

        public Builder(int layoutId) {
            binder.layoutId = layoutId;
        }

        public final Builder mediaLayoutId(int mediaLayoutId) {
            binder.mediaLayoutId = mediaLayoutId;
            return this;
        }

        public final Builder titleId(int titleId) {
            binder.titleId = titleId;
            return this;
        }

        public final Builder textId(int textId) {
            binder.textId = textId;
            return this;
        }

        public final Builder iconImageId(int iconImageId) {
            binder.iconImageId = iconImageId;
            return this;
        }

        public final Builder callToActionId(int callToActionId) {
            binder.callToActionId = callToActionId;
            return this;
        }

        public final Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            binder.privacyInformationIconImageId = privacyInformationIconImageId;
            return this;
        }

        public final MediaViewBinder build() {
            // Returns the builder's own binder, so later setter calls still change it; the library
            // builds a new one.
            return binder;
        }
    }
}
