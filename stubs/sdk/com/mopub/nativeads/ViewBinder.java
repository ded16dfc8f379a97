// Stand-in for MoPub 5.x's static native ad binder (com.mopub.nativeads.ViewBinder): the ad layout and the ids of
// its views.
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    int layoutId;
    int titleId;
    int textId;
    int callToActionId;
    int mainImageId;
    int iconImageId;
    int privacyInformationIconImageId;
    final Map<String, Integer> extras = new HashMap<>();

    private ViewBinder() {
    }

    public static final class Builder {
        private final ViewBinder binder = new ViewBinder();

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

        public final Builder mainImageId(int mainImageId) {
            binder.mainImageId = mainImageId;
            return this;
        }

        public final Builder iconImageId(int iconImageId) {
            binder.iconImageId = iconImageId;
            return this;
        }

        public final Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            binder.privacyInformationIconImageId = privacyInformationIconImageId;
            return this;
        }

        public final Builder addExtra(String key, int resourceId) {
            binder.extras.put(key, resourceId);
            return this;
        }

        /**
         * Returns the one binder this builder fills, so a setter called after build still changes
         * a binder already handed out; MoPub's build makes a new binder from the builder's values
         * each time.
         */
        public final ViewBinder build() {
            return binder;
        }
    }
}
