package com.veldavio.android.domain.ad

import android.content.Context
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.veldavio.android.data.network.request.NativeAdRequest
import com.veldavio.android.domain.core.AsyncUseCase
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume

/**
 * Loads one MoPub native ad for the request's ad unit with its three renderers. The result is the
 * loaded ad, or null when none came. MoPub runs on the main thread, so this stays on the caller's
 * (main) dispatcher.
 */
class GetNativeAdUseCase @Inject constructor(private val context: Context) : AsyncUseCase<NativeAd?>() {

    private lateinit var nativeAdRequest: NativeAdRequest

    fun setNativeAdRequest(nativeAdRequest: NativeAdRequest) {
        this.nativeAdRequest = nativeAdRequest
    }

    override suspend fun execute(): NativeAd? {
        val request = nativeAdRequest
        return suspendCancellableCoroutine { cont ->
            val moPubNative = MoPubNative(context, request.adUnitId, object : MoPubNative.MoPubNativeNetworkListener {
                override fun onNativeLoad(nativeAd: NativeAd) {
                    if (cont.isActive) {
                        cont.resume(nativeAd)
                    }
                }

                override fun onNativeFail(errorCode: NativeErrorCode) {
                    if (cont.isActive) {
                        cont.resume(null)
                    }
                }
            })
            cont.invokeOnCancellation { moPubNative.destroy() }
            moPubNative.registerAdRenderer(GooglePlayServicesAdRenderer(request.mediaViewBinder))
            moPubNative.registerAdRenderer(FacebookAdRenderer(request.facebookViewBinder))
            moPubNative.registerAdRenderer(MoPubStaticNativeAdRenderer(request.viewBinder))
            moPubNative.makeRequest()
        }
    }
}
