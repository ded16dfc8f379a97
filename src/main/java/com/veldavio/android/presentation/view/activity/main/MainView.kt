package com.veldavio.android.presentation.view.activity.main

import com.mopub.nativeads.NativeAd
import com.veldavio.android.data.network.response.ProfileModel

/**
 * The main screen as MainPresenter and InterstitialPresenter see it.
 */
interface MainView {
    /** The signed-in profile, or null when signed out. */
    fun showProfile(profile: ProfileModel?)

    /** The daily native ad, or null when none could be loaded. */
    fun showDailyAd(ad: NativeAd?)
}
