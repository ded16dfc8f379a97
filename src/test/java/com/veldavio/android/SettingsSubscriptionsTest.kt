/*
 * These tests run settings and subscriptions through the real screens, with the billing stub
 * owning no purchase unless a test sets one. The first test starts from the launcher and expects
 * start-up to clear stale subscription data. It then uses the settings switches and the hidden
 * five-tap row, and opens the subscriptions screen, where a purchase attempt buys nothing. The
 * second test checks cache-size formatting, the text-size dialog, and the expiry date each SKU
 * gives.
 */
package com.veldavio.android

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.veldavio.android.TestSupport.settle
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.data.repository.SubscriptionDataRepository
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.activity.SplashActivity
import com.veldavio.android.presentation.view.activity.SubscriptionsActivity
import com.veldavio.android.presentation.view.fragment.settings.view.SettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsSubscriptionsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = Preferences(app)

    /**
     * The stub keeps purchases in a static list, so they are cleared after each test to stop them
     * reaching the next one.
     */
    @After fun unpaid() = BillingClient.setTestPurchases(null)

    private fun drawer(main: MainActivity, id: Int) {
        main.openDrawer()
        main.findViewById<View>(id).performClick()
        settle(10)
    }

    /**
     * A Purchase is built from JSON holding the productId and purchaseTime, with an empty
     * signature.
     */
    private fun buy(sku: String, t: Int) = listOf(Purchase("{\"productId\":\"$sku\",\"purchaseTime\":$t}", ""))

    @Test
    fun settingsAndUnpaidSubscriptionFromStart() {
        // Stale values go in before launch. With no owned purchase, start-up must reset them to -1
        // and "".
        prefs.subscriptionExpirationDate = 99
        prefs.orderId = "old"
        TestSupport.startServers()
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
                app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // 25 rounds move the looper clock 2.5 s, past the splash's 2 s wait.
        settle(25)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertEquals(-1L, prefs.subscriptionExpirationDate)
        assertEquals("", prefs.orderId)

        drawer(main, R.id.navSettings)
        val v = TestSupport.topFragment(main)!!.requireView()
        assertTrue(TestSupport.screenTexts(main).containsAll(listOf("Version 3.0.6 | Build 33", "Invite friends")))
        v.findViewById<View>(R.id.scNoImagesMode).performClick()
        assertFalse(prefs.shouldLoadImages())
        // Five taps on the version row bring up the tester greeting.
        repeat(5) { v.findViewById<View>(R.id.llContainerVersion).performClick() }
        settle(2)
        assertTrue(TestSupport.screenTexts(main).contains("Hello, tester!"))

        drawer(main, R.id.navSubscriptions)
        val subs = Robolectric.buildActivity(SubscriptionsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle(5)
        val shown = { TestSupport.texts(subs.window.decorView) }
        // The billing stub reports no SKU details, so these texts do not come from the store.
        assertTrue(shown().containsAll(listOf("Subscribe", "6 months", "\$7.49", "Save 38%")))
        // The stub owns no purchase here, so the flow answers USER_CANCELED and the expiry date
        // stays -1.
        subs.findViewById<View>(R.id.subscriptionButton75).performClick()
        settle(2)
        assertEquals(-1L, prefs.subscriptionExpirationDate)
        assertTrue(shown().contains("Subscribe"))
    }

    @Test
    fun rules() {
        val main = TestSupport.launchMain()
        drawer(main, R.id.navSettings)
        val f = TestSupport.topFragment(main) as SettingsFragment
        val v = f.requireView()
        // 524288 = 0.5 × 1048576 and 5242880 = 5 × 1048576, so an MB here is 1024 × 1024 bytes,
        // shown with two decimals.
        for ((bytes, text) in listOf(524288L to "0.50 MB", 5242880L to "5.00 MB")) {
            f.updateCacheSize(bytes)
            assertEquals(text, v.findViewById<TextView>(R.id.tvCacheSizeDesc).text)
        }

        val names = app.resources.getStringArray(R.array.textSizeNames)
        val sizes = Preferences.TextSizeProperty.values()
        sizes.forEachIndexed { i, size ->
            v.findViewById<View>(R.id.llContainerTextSize).performClick()
            // Item i in the dialog must select the enum value at index i and show the name at
            // index i, and the scales must rise strictly.
            shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(i)
            assertEquals(size, prefs.textSizeProperty)
            assertEquals(names[i], v.findViewById<TextView>(R.id.tvTextSizeDesc).text)
            assertTrue(i == 0 || size.scale > sizes[i - 1].scale)
        }

        val subs = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        // These are the days each SKU adds to the purchase time.
        for ((sku, days) in listOf("kami_1m_sept2018" to 92, "kami_6m_sept2018" to 182, "kami_1year_sept2018" to 368)) {
            BillingClient.setTestPurchases(buy(sku, 5000))
            runBlocking { SubscriptionDataRepository(app, prefs).getSubscriptions() }
            // For the first SKU: 5000 + 92 × 86,400,000 = 7,948,805,000 ms. The SKU is the
            // assertion message.
            assertEquals(sku, 5000 + days * 86_400_000L, prefs.subscriptionExpirationDate)
            // A later purchase reported through onPurchasesUpdated replaces the date, counted from
            // its own time.
            subs.onPurchasesUpdated(BillingClient.BillingResponse.OK, buy(sku, 7000))
            assertEquals(sku, 7000 + days * 86_400_000L, prefs.subscriptionExpirationDate)
        }
        // The last SKU adds 368 days to a time near the epoch, which lands just into the next
        // year, matching the asserted month.
        assertTrue(TestSupport.texts(subs.window.decorView).any { it.contains("valid until") && it.endsWith("January 1971") })
    }
}
