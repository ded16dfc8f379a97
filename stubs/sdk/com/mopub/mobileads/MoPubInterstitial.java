// Stand-in for MoPub 5.x's interstitial (com.mopub.mobileads.MoPubInterstitial). There is no ad network: load()
// answers on the main thread with a blank ad (onInterstitialLoaded); show() of a ready ad reports it shown and then
// dismissed, since a blank interstitial has nothing to look at; nothing is sent.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener interstitialAdListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean loading;
    private boolean ready;
    private boolean destroyed;

    /**
     * The activity and ad unit id are ignored here, while the SDK keeps them to request the ad.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.interstitialAdListener = listener;
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void load() {
        if (destroyed || loading || ready) {
            return;
        }
        loading = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loading = false;
                ready = true;
                if (interstitialAdListener != null) {
                    interstitialAdListener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public boolean show() {
        if (!isReady()) {
            return false;
        }
        ready = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || interstitialAdListener == null) {
                    return;
                }
                interstitialAdListener.onInterstitialShown(MoPubInterstitial.this);
                interstitialAdListener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        interstitialAdListener = null;
    }
}
