package com.veldavio.android.presentation.view.activity.main

import com.mopub.nativeads.NativeAd
import com.veldavio.android.data.network.response.ProfileModel

/**
 * The main screen as MainPresenter and InterstitialPresenter see it.
 */
interface MainView {
    fun showProfile(profile: ProfileModel?)

    fun showDailyAd(ad: NativeAd?)
}
