package com.veldavio.android.data.network.request

import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.ViewBinder

/**
 * What GetNativeAdUseCase needs for a MoPub native ad: the binders of the three renderers, the
 * ad unit, the placement ("gallery", "daily", "intext", "recommended") and the page it shows on.
 */
class NativeAdRequest(
        val viewBinder: ViewBinder,
        val mediaViewBinder: MediaViewBinder,
        val facebookViewBinder: FacebookAdRenderer.FacebookViewBinder,
        val adUnitId: String,
        val placement: String,
        val publicUrl: String
)
