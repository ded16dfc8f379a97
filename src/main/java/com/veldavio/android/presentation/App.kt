package com.veldavio.android.presentation

import com.facebook.FacebookSdk
import com.onesignal.OneSignal
import com.veldavio.android.BuildConfig
import com.veldavio.android.presentation.core.CoreApplication
import com.veldavio.android.presentation.pushmessaging.NotificationClickListener
import timber.log.Timber

/**
 * The manifest's application. CoreApplication builds the graph and starts Firebase, Flurry and
 * AppsFlyer; this starts logging, the Facebook SDK and the push SDK, whose notification taps open posts.
 */
class App : CoreApplication() {

    override fun onCreate() {
        if (BuildConfig.DEBUG && Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }

        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)

        super.onCreate()

        OneSignal.startInit(this)
            .setNotificationOpenedHandler(NotificationClickListener(this))
            .init()
    }
}
