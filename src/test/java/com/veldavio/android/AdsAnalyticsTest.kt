/*
 * Robolectric tests of ads and analytics. Events are counted in the events lists of the Flurry,
 * Firebase and AppsFlyer objects, which are read by reflection. Ads are counted as ad rows in the
 * post list plus toolbar ad children. The tests cover when impressions count, ads going away after
 * a purchase, events reaching every sender, and the daily window for unique events.
 */
package com.veldavio.android

import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.flurry.android.FlurryAgent
import com.google.firebase.analytics.FirebaseAnalytics
import com.veldavio.android.TestSupport.launchMain
import com.veldavio.android.TestSupport.settle
import com.veldavio.android.data.preference.AnalyticsPreferences
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.activity.SplashActivity
import com.veldavio.android.presentation.view.activity.SubscriptionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsAnalyticsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A Class argument reads the named field on that class itself, which is a static field; any
     * other object reads the field from its own class.
     */
    private fun kept(o: Any, f: String) = (o as? Class<*> ?: o.javaClass).getDeclaredField(f).apply { isAccessible = true }.get(o)

    private fun senders() = listOf(kept(FlurryAgent::class.java, "events"), kept(FirebaseAnalytics.getInstance(app), "events"),
            kept(AppsFlyerLib.getInstance(), "events")).map { it as MutableList<*> }

    /**
     * Counts matches of the name with the v30_ prefix in the list's string form: splitting yields
     * one more piece than there are matches, so two matches give three pieces.
     */
    private fun count(s: Any, e: String) = "$s".split("v30_$e").size - 1

    /**
     * Records the running Ad_impression count of the first sender after each opening, so 0, 0, 1
     * means only the third post raised it to 1.
     */
    private fun open(main: MainActivity, vararg ids: Int) = ids.map { main.openPost(it); settle(); count(senders()[0], "Ad_impression") }

    // rows: banner 17, in-text 18, under-recommended 24; 0: toolbar ad
    private fun ads(main: MainActivity) = TestSupport.topFragment(main)!!.requireView().run {
        val a = findViewById<RecyclerView>(R.id.rvPost).adapter!!
        (0 until a.itemCount).map(a::getItemViewType).filter { it in setOf(17, 18, 24) } + List(findViewById<FrameLayout>(R.id.flToolbarAd).childCount) { 0 }
    }

    /**
     * The lists are emptied before each test, so every count starts at zero.
     */
    @Before fun clear() = senders().forEach { it.clear() }

    @After fun unpay() = BillingClient.setTestPurchases(null)

    @Test
    fun adsUntilPaid() {
        TestSupport.startServers()
        val ctl = buildActivity(MainActivity::class.java).setup()
        val main = ctl.get()
        assertEquals(listOf(0, 0, 1), open(main, 101, 102, 113))
        // The last post shows a banner, an in-text ad and a toolbar ad.
        assertEquals(listOf(17, 18, 0), ads(main))
        // A MONTH_50 purchase stamped with the current time becomes the test purchase; then the
        // subscriptions screen that main started is built and its 50 button is tapped.
        BillingClient.setTestPurchases(listOf(Purchase("{productId:${SubscriptionsActivity.Type.MONTH_50.sku},purchaseTime:${System.currentTimeMillis()}}", "")))
        main.findViewById<View>(R.id.navSubscriptions).performClick()
        ctl.pause()
        buildActivity(SubscriptionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
                .findViewById<View>(R.id.subscriptionButton50).performClick()
        settle(3)
        ctl.resume()
        // After the purchase no ad rows or toolbar ads remain, and three more posts leave the
        // impression count at 1.
        assertEquals(0, ads(main).size)
        assertEquals(listOf(1, 1, 1), open(main, 103, 105, 113))
        assertEquals(0, ads(main).size)
    }

    @Test
    fun eventReachesEverySender() {
        // Debug app-event logging puts Facebook events into the log read below, which acts as a
        // fourth sender.
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        val splash = buildActivity(SplashActivity::class.java).setup().get()
        settle(22)
        // Launches what the splash started, then a second main activity with a post_id extra;
        // every sender must then hold one home_view and one open_news_push_opened.
        launchMain(shadowOf(splash).nextStartedActivity)
        launchMain(Intent().putExtra("post_id", 101))
        for (s in senders() + listOf(ShadowLog.getLogsForTag("FacebookSDK.AppEvents"))) {
            assertEquals("$s", listOf(1, 1), listOf(count(s, "home_view"), count(s, "open_news_push_opened")))
        }
    }

    @Test
    fun uniqueEventWindow() {
        val p = AnalyticsPreferences(app)
        val day = 86_400_000L
        // Backdates the saved last-send time by ms through the SharedPreferences read by
        // reflection, then asks again.
        val sent = { ms: Long -> (kept(p, "preferences") as SharedPreferences).edit()
                .putLong(AnalyticsPreferences.LAST_SEND_UNIQUE_EVENT_DATE, System.currentTimeMillis() - ms).apply(); p.readySendUniqueEvent() }
        // The first call is true and one right after is false; a minute short of a day (86,400,000
        // minus 60,000 ms) still blocks, while a second past a day allows it again.
        assertEquals(listOf(true, false, false, true), listOf(p.readySendUniqueEvent(), p.readySendUniqueEvent(), sent(day - 60_000), sent(day + 1000)))
    }

    @Test
    fun showCounterAndDailyAd() {
        val prefs = Preferences(app)
        val main = launchMain()
        launchMain()
        // Two launches leave exactly one dialog shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertEquals(listOf(0, 0), open(main, 101, 102))
        // An expiry at Long.MAX_VALUE stops post 103 from adding an impression; -1 lets post 104
        // add one.
        prefs.subscriptionExpirationDate = Long.MAX_VALUE
        assertEquals(listOf(0), open(main, 103))
        prefs.subscriptionExpirationDate = -1
        assertEquals(listOf(1), open(main, 104))
    }
}
