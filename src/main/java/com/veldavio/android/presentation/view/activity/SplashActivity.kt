package com.veldavio.android.presentation.view.activity

import android.content.Intent
import android.os.Bundle
import com.veldavio.android.R
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.subscription.GetSubscriptionsUseCase
import com.veldavio.android.presentation.anlytics.Analytics
import com.veldavio.android.presentation.core.CoreApplication
import com.veldavio.android.presentation.core.activity.BaseActivity
import com.veldavio.android.presentation.session.SessionTracker
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity used as the Splash screen of the application. It is also responsible to load all the
 * data required by the user subscriptions.
 */
class SplashActivity : BaseActivity() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var sessionTracker: SessionTracker

    @Inject
    lateinit var getSubscriptionsUseCase: GetSubscriptionsUseCase

    @Inject
    lateinit var preferences: Preferences

    private val job: CompletableJob = Job()
    private val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // Injection must come before any field below is used. A lateinit field read earlier
        // throws.
        CoreApplication.get(this).appComponent().inject(this)

        //we increase the session counter when the app is opened
        sessionTracker.increaseSessionCounter()

        analytics.sendAnalyticsEvent("home", "home", "home_view", "")

        // This runs alongside the delay below. Navigation does not wait for subscriptions to
        // finish loading.
        uiScope.launch {
            getSubscriptionsUseCase.execute()
        }

        val mainActivity = Intent(this, MainActivity::class.java)
        // Forwarding the launch extras lets data the splash was started with reach MainActivity.
        if (intent != null && intent.extras != null) {
            mainActivity.putExtras(intent.extras!!)
        }
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        // The splash is held on screen for 2000 ms on the main thread. finish() then removes it
        // from the back stack, so Back does not return to it.
        uiScope.launch {
            delay(2000)
            startActivity(mainActivity)
            finish()
        }
    }

    // Leaving the splash during the wait cancels the timed start of MainActivity.
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun setUpView(): Int {
        return R.layout.activity_splash
    }
}
