/*
 * Drives two ad flows for the main screen, and each is gated on subscriptionExpirationDate being
 * -1. A MoPub interstitial is created and loaded on the first show call, and it can be displayed
 * from the third call onward once it is ready. A daily native ad is requested through
 * GetNativeAdUseCase once the stored due time has passed, and the result is handed to the view on
 * the main thread. The view then calls onDailyAdShown, which pushes the due time one day ahead,
 * and onDestroy releases the interstitial.
 */
package com.veldavio.android.presentation.view.activity.main

import androidx.appcompat.app.AppCompatActivity

import com.veldavio.android.R
import com.veldavio.android.data.network.request.NativeAdRequest
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.ad.GetNativeAdUseCase
import com.veldavio.android.presentation.anlytics.Analytics
import com.veldavio.android.presentation.core.presenter.BasePresenter
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.ViewBinder

import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class InterstitialPresenter @Inject
constructor(private val preferences: Preferences,
            private val getNativeAdUseCase: GetNativeAdUseCase,
            private val analytics: Analytics)
    : BasePresenter<MainView>() {
    // Set only by loadMopubInterstitial, so it stays null until a first show call happens while no
    // subscription is stored.
    private var moPubInterstitial: MoPubInterstitial? = null
    // Counts only show calls with a non-null activity: at 0 the interstitial is loaded, and at 2
    // or more it may be displayed.
    private var interstitialSwitchShowCounter = 0
    private val job = Job()
    // Launched coroutines resume on the main dispatcher, so their results can go straight to the
    // view.
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    // Compares wall-clock milliseconds with the stored due time using a strict greater-than, so a
    // due time of 1000 and a current time of 1000 still return false.
    private fun isTimeToShowDailyInterstitial(): Boolean {
        val currentCalendar = Calendar.getInstance()
        val timeToShowDailyInterstitial = preferences.dailyInterstitialToShow
        return currentCalendar.timeInMillis > timeToShowDailyInterstitial
    }

    override fun onPause() {
    }

    override fun onResume() {
    }


    // Loads the interstitial for users without a subscription
    private fun loadMopubInterstitial(activity: AppCompatActivity, advertId: String) {
        // Any value other than -1 skips creation entirely, so show later finds nothing new to
        // display.
        if (preferences.subscriptionExpirationDate == -1L) {
            moPubInterstitial = MoPubInterstitial(activity, advertId)
            val interstitialAdListener = object : MoPubInterstitial.InterstitialAdListener {
                override fun onInterstitialLoaded(mopubInterstitial: MoPubInterstitial) {
                }

                override fun onInterstitialFailed(mopubInterstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {

                }

                override fun onInterstitialShown(mopubInterstitial: MoPubInterstitial) {
                    // The impression event is the only callback that reports anything.
                    analytics.sendAnalyticsEvent("", "ads", "Ad_impression", "")
                }

                override fun onInterstitialClicked(mopubInterstitial: MoPubInterstitial) {

                }

                override fun onInterstitialDismissed(mopubInterstitial: MoPubInterstitial) {

                }
            }

            // The listener is attached before load so that the load outcome reaches it.
            moPubInterstitial!!.interstitialAdListener = interstitialAdListener
            moPubInterstitial!!.load()

        }
    }

    // Daily native ad, requested once the daily interstitial time has passed
    fun loadMopubNative() {
        if (preferences.subscriptionExpirationDate == -1L) {
            if (isTimeToShowDailyInterstitial()) {
                // Three binders map the same view ids onto a generic layout, a Google media layout
                // and a Facebook layout, so the returned ad can be rendered whichever network
                // fills it.
                val adDataBinding = ViewBinder.Builder(R.layout.dialog_daily_interstitial_native)
                        .titleId(R.id.tv_title)
                        .textId(R.id.tv_description)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .callToActionId(R.id.tv_call_to_action)
                        .addExtra("ad_choices_placement", 0)
                        .addExtra("ad_choices_container", R.id.native_ad_choices_icon_container)
                        .mainImageId(R.id.iv_main)
                        .build()
                val binderGoogle = MediaViewBinder.Builder(R.layout.dialog_daily_interstitial_native_google)
                        .titleId(R.id.tv_title)
                        .textId(R.id.tv_description)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .callToActionId(R.id.tv_call_to_action)
                        .mediaLayoutId(R.id.iv_main)
                        .build()

                val binderFacebook = FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.dialog_daily_interstitial_native_facebook)
                        .titleId(R.id.tv_title)
                        .textId(R.id.tv_description)
                        .adChoicesRelativeLayoutId(R.id.native_ad_choices_icon_container)
                        .callToActionId(R.id.tv_call_to_action)
                        .mediaViewId(R.id.iv_main)
                        .build()

                val advertId = "YOUR_MOPUB_NATIVE_AD_UNIT_ID"
                // The request must be stored before execute is called on the next steps, because
                // execute takes no arguments.
                getNativeAdUseCase.setNativeAdRequest(NativeAdRequest(adDataBinding, binderGoogle, binderFacebook, advertId, "daily", ""))

                uiScope.launch {
                    // If the view has detached by the time execute returns, the ad result is
                    // dropped.
                    view?.let { it.showDailyAd(getNativeAdUseCase.execute()) }
                }
            }
        }
    }

    // Called by the view once it has shown the daily ad: the next one is due a day later.
    fun onDailyAdShown() {
        // For example, an ad shown at time T becomes due again at T + 86,400,000 ms.
        preferences.dailyInterstitialToShow = Calendar.getInstance().timeInMillis + TimeUnit.DAYS.toMillis(1)
    }

    override fun onDestroy() {
        moPubInterstitial?.destroy()
        super.onDestroy()
    }

    // Trace: the first call loads and the counter becomes 1, and the second call only makes it 2.
    // The third call shows the ad if it is ready, and every later call may show it again.
    fun show(activity: AppCompatActivity?) {
        if (activity != null) {
            if (interstitialSwitchShowCounter == 0) {
                loadMopubInterstitial(activity, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID")
            }
            if (interstitialSwitchShowCounter >= 2) {
                moPubInterstitial?.let {
                    if (it.isReady) {
                        // The subscription is checked again here because it may have changed since
                        // the interstitial was loaded.
                        if (preferences.subscriptionExpirationDate == -1L) {
                            it.show()
                        }
                    }
                }
            }
            interstitialSwitchShowCounter++
        }
    }
}
