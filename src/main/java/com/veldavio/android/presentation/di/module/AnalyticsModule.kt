/*
 * Builds the app-wide Analytics singleton for Dagger. It gathers a Firebase Analytics instance, a
 * Facebook event logger and the AppsFlyer singleton, then hands them, with the context and
 * remote-config repository, to one Analytics object.
 */
package com.veldavio.android.presentation.di.module

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.veldavio.android.data.repository.RemoteConfigDataRepository
import com.veldavio.android.presentation.anlytics.Analytics
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AnalyticsModule {
    @Provides
    @Singleton
    fun provideAnalytics(context: Context, remoteConfigRepository: RemoteConfigDataRepository): Analytics {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // A new logger is made here, but @Singleton runs this once per component.
        val facebookAnalytics = AppEventsLogger.newLogger(context)
        val afStats = AppsFlyerLib.getInstance()
        return Analytics(firebaseAnalytics, facebookAnalytics, afStats, context, remoteConfigRepository)
    }
}
