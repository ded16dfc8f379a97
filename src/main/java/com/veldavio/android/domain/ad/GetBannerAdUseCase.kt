/*
 * Wraps MoPub's callback-based banner load in a suspend function. setAdRequest must run before
 * execute, or the lateinit read throws. execute builds a fresh MoPubView and attaches the listener
 * and the cancellation cleanup, and only then starts the load, so no callback is missed. A loaded
 * view is returned undestroyed.
 */
package com.veldavio.android.domain.ad

import android.content.Context
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView
import com.veldavio.android.data.network.request.BannerAdRequest
import com.veldavio.android.domain.core.AsyncUseCase
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume

/**
 * Loads a MoPub banner for the request's ad unit, with the post's page as keywords. The result is
 * the loaded banner view, or null when none came. Runs on the caller's (main) dispatcher.
 */
class GetBannerAdUseCase @Inject constructor(private val context: Context) : AsyncUseCase<MoPubView?>() {

    private lateinit var adRequest: BannerAdRequest

    fun setAdRequest(adRequest: BannerAdRequest) {
        this.adRequest = adRequest
    }

    override suspend fun execute(): MoPubView? {
        // Copied once, so a later setAdRequest cannot change this load.
        val request = adRequest
        return suspendCancellableCoroutine { cont ->
            val moPubView = MoPubView(context)
            moPubView.setAdUnitId(request.adUnitId)
            moPubView.setKeywords(request.publicUrl)
            moPubView.setBannerAdListener(object : MoPubView.BannerAdListener {
                override fun onBannerLoaded(banner: MoPubView) {
                    // The isActive check drops a callback that arrives after cancellation or after
                    // an earlier resume, since resuming twice would throw.
                    if (cont.isActive) {
                        cont.resume(banner)
                    }
                }

                override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode) {
                    // A failed view is destroyed here because nothing returns it for cleanup.
                    banner.destroy()
                    if (cont.isActive) {
                        cont.resume(null)
                    }
                }

                override fun onBannerClicked(banner: MoPubView) = Unit

                override fun onBannerExpanded(banner: MoPubView) = Unit

                override fun onBannerCollapsed(banner: MoPubView) = Unit
            })
            // Runs if the waiting coroutine is cancelled and frees the view, which would otherwise
            // never be returned.
            cont.invokeOnCancellation { moPubView.destroy() }
            moPubView.loadAd()
        }
    }
}
