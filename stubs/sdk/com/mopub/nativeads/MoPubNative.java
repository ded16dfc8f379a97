// Stand-in for MoPub 5.x's native ad loader (com.mopub.nativeads.MoPubNative). There is no ad network: a request
// answers on the main thread, as the SDK does, with a blank NativeAd drawn by the static renderer (or the first
// registered one), or fails with NATIVE_RENDERER_CONFIGURATION_ERROR when no renderer was registered.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private final Map<String, Object> localExtras = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("MoPubNativeNetworkListener may not be null.");
        }
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void setLocalExtras(Map<String, Object> extras) {
        localExtras.clear();
        if (extras != null) {
            localExtras.putAll(extras);
        }
    }

    public void makeRequest() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MoPubNativeNetworkListener current = listener;
                if (current == null) {
                    return;
                }
                MoPubAdRenderer renderer = chooseRenderer();
                if (renderer == null) {
                    current.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
                } else {
                    current.onNativeLoad(new NativeAd(renderer));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        renderers.clear();
    }

    private MoPubAdRenderer chooseRenderer() {
        for (MoPubAdRenderer renderer : renderers) {
            if (renderer instanceof MoPubStaticNativeAdRenderer) {
                return renderer;
            }
        }
        return renderers.isEmpty() ? null : renderers.get(0);
    }
}
