// Stand-in for the MoPub Facebook Audience Network adapter's renderer (com.mopub.nativeads.FacebookAdRenderer) and
// its binder.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FacebookAdRenderer implements MoPubAdRenderer {
    private final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return MoPubAdRenderer.inflate(context, parent, viewBinder.layoutId);
    }

    @Override
    public void renderAdView(View view) {
        MoPubAdRenderer.blank(view, viewBinder.titleId, viewBinder.textId, viewBinder.callToActionId,
                viewBinder.adIconViewId);
    }

    public static class FacebookViewBinder {
        final int layoutId;
        final int titleId;
        final int textId;
        final int callToActionId;
        final int adChoicesRelativeLayoutId;
        final int mediaViewId;
        final int adIconViewId;

        private FacebookViewBinder(Builder builder) {
            this.layoutId = builder.layoutId;
            this.titleId = builder.titleId;
            this.textId = builder.textId;
            this.callToActionId = builder.callToActionId;
            this.adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            this.mediaViewId = builder.mediaViewId;
            this.adIconViewId = builder.adIconViewId;
        }

        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int callToActionId;
            private int adChoicesRelativeLayoutId;
            private int mediaViewId;
            private int adIconViewId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public final Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public final Builder textId(int textId) {
                this.textId = textId;
                return this;
            }

            public final Builder callToActionId(int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            public final Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                this.adChoicesRelativeLayoutId = adChoicesRelativeLayoutId;
                return this;
            }

            public final Builder mediaViewId(int mediaViewId) {
                this.mediaViewId = mediaViewId;
                return this;
            }

            public final Builder adIconViewId(int adIconViewId) {
                this.adIconViewId = adIconViewId;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
