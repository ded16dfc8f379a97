/*
 * Shows the subscription screen: a stored expiration date decides whether the user counts as
 * subscribed, three plan buttons are styled to match, and tapping an active button starts a store
 * purchase. On create, dependencies are injected, the screen is drawn from preferences, a
 * coroutine replaces the default prices with store prices, and a billing connection is opened. If
 * setup succeeds and no subscription purchases are on record, the stored date is reset to -1, the
 * value that means no subscription. Purchase results arrive in onPurchasesUpdated, which saves an
 * expiration and order id and then redraws through updateUI.
 */
package com.veldavio.android.presentation.view.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.veldavio.android.R
import com.veldavio.android.data.Utils
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.subscription.GetSubscriptionDetailsUseCase
import com.veldavio.android.domain.subscription.GetSubscriptionsUseCase
import com.veldavio.android.presentation.core.CoreApplication
import com.veldavio.android.presentation.di.component.AppComponent
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SubscriptionsActivity : AppCompatActivity(), PurchasesUpdatedListener {

    /**
     * Built in onCreate and closed in onDestroy; click listeners and the setup callback use it, so
     * they must not run before onCreate builds it.
     */
    private lateinit var mBillingClient: BillingClient
    @Inject
    lateinit var getSubscriptionsUseCase: GetSubscriptionsUseCase
    @Inject
    lateinit var getSubscriptionDetailsUseCase: GetSubscriptionDetailsUseCase

    val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)

    /**
     * Cached copy of the stored expiration in epoch milliseconds, where -1 means not subscribed;
     * setTexts formats it.
     */
    private var mExpiredDate: Long = 0

    @Inject
    lateinit var preferences: Preferences

    private val job: CompletableJob = Job()
    /**
     * Coroutines here run on the main thread, so they can touch views directly.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Each constant links a plan button's drawable, strings, saving figure and store sku to a
     * length in days; a savingValue of -1 hides the saving label.
     */
    enum class Type(var backgroundResId: Int, subscriptionTimeResId: Int, var subscriptionPriceResId: Int, var savingValue: Int, var sku: String, daysDuration: Int) {
        MONTH_50(R.drawable.ic_subscription_orange_50, R.string.subscriptions_months_50, R.string.subscription_price_50, -1, "kami_1m_sept2018", 92),
        MONTH_75(R.drawable.ic_subscription_orange_75, R.string.subscriptions_months_75, R.string.subscription_price_75, 38, "kami_6m_sept2018", 182),
        MONTH_100(R.drawable.ic_subscription_orange_100, R.string.subscriptions_months_100, R.string.subscription_price_100, 45, "kami_1year_sept2018", 368);

        // For example, 92 days gives 92 * 86,400 * 1000 = 7,948,800,000 ms. The 1000L makes that
        // last step Long, since 368 days would overflow an Int.
        var subscriptionDurationResId = subscriptionTimeResId
        // Duration in milliseconds
        var subscriptionDuration = daysDuration * 60 * 60 * 24 * 1000L

    }

    // The app's own graph, so the screen shares the app's singletons.
    private fun appComponent(): AppComponent {
        return CoreApplication.get(this).appComponent()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        initToolbar()

        // Must come before updateUI, which reads the injected preferences; reading a lateinit too
        // early throws.
        appComponent().inject(this)

        updateUI()

        sendFirebaseUserAction("subscription", "subscriptions", "subscription_view", "", null)

        // Replace the default prices with the ones reported by the store
        uiScope.launch {

            // A null result leaves the bundled default prices shown.
            val skuDetailsList = getSubscriptionDetailsUseCase.execute()

            if (skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    // Each sku fills the price field inside its own button; skus not listed are
                    // ignored. A later setButton call puts back the bundled price string.
                    when (skuDetails.sku) {
                        "kami_1year_sept2018" -> findViewById<View>(R.id.subscriptionButton100).findViewById<TextView>(R.id.subscriptionPrice).text = skuDetails.price
                        "kami_1m_sept2018" -> findViewById<View>(R.id.subscriptionButton50).findViewById<TextView>(R.id.subscriptionPrice).text = skuDetails.price
                        "kami_6m_sept2018" -> findViewById<View>(R.id.subscriptionButton75).findViewById<TextView>(R.id.subscriptionPrice).text = skuDetails.price
                    }
                }
            }
        }

        mBillingClient = BillingClient.newBuilder(this).setListener(this).build()

        mBillingClient.startConnection(object : BillingClientStateListener {

            // Only a cache that is OK and empty clears the date. Existing purchases, or a failed
            // setup, leave it as it is, and this callback does not redraw the views.
            override fun onBillingSetupFinished(responseCode: Int) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    val purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
                    if (purchasesResult.purchasesList.size == 0) {
                        preferences.setSubscriptionExpirationDate(-1)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })
    }

    override fun onDestroy() {
        // Closes the store connection before the activity goes away.
        mBillingClient.endConnection()
        super.onDestroy()
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * The toolbar's up arrow closes the screen, like the back key does.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back)
            actionBar.setTitle(R.string.subscription_title)
        }
    }

    /**
     * The action string is the event name. Extra params are written after the fixed keys, so a
     * param with the same key replaces ScreenName, Category or Label.
     */
    private fun sendFirebaseUserAction(screen: String?, category: String?, action: String?, label: String?, params: Map<String, String>?) {

        val bundle = Bundle()
        bundle.putString("ScreenName", screen)
        bundle.putString("Category", category)
        bundle.putString("Label", label)
        params?.entries?.forEach {
            bundle.putString(it.key, it.value)
        }

        firebaseAnalytics.logEvent(action, bundle)
    }

    /**
     * Other response codes, and a null list, leave the stored state and the views unchanged.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            // Set once before the loop, so a purchase whose sku matches no case keeps the value
            // from the purchase before it, or -1 if none came before.
            var expired: Long = -1
            for (purchase in purchases) {
                when (purchase.sku) {
                    "kami_1m_sept2018" -> expired = Type.MONTH_50.subscriptionDuration + purchase.purchaseTime
                    "kami_6m_sept2018" -> expired = Type.MONTH_75.subscriptionDuration + purchase.purchaseTime
                    "kami_1year_sept2018" -> expired = Type.MONTH_100.subscriptionDuration + purchase.purchaseTime
                }
                // Each purchase overwrites the order id and date, so the last purchase in the list
                // is what stays stored.
                preferences.setOrderId(purchase.orderId)

                preferences.setSubscriptionExpirationDate(expired)
                // setButton never removes a click listener, so they are cleared here to stop a
                // second purchase from being started.
                findViewById<View>(R.id.subscriptionButton50).setOnClickListener(null)
                findViewById<View>(R.id.subscriptionButton75).setOnClickListener(null)
                findViewById<View>(R.id.subscriptionButton100).setOnClickListener(null)
                findViewById<View>(R.id.subscriptionButton50).setBackgroundResource(R.drawable.ic_subscription_gray)
                findViewById<View>(R.id.subscriptionButton75).setBackgroundResource(R.drawable.ic_subscription_gray)
                findViewById<View>(R.id.subscriptionButton100).setBackgroundResource(R.drawable.ic_subscription_gray)
            }
            // Redraws from the newly stored date; that date is not -1 when the last purchase
            // matched a known sku.
            updateUI()
        }
    }

    private fun updateUI() {
        mExpiredDate = preferences.getSubscriptionExpirationDate()
        // A date of -1 means not subscribed; any other value, even one in the past, counts as
        // subscribed.
        setTexts(mExpiredDate != -1L)
        setButtons(mExpiredDate != -1L)
    }

    private fun setTexts(isSubscribed: Boolean) {
        val subscriptionStatusTitle = findViewById<TextView>(R.id.subscriptionStatusTitle)
        subscriptionStatusTitle.setText(if (isSubscribed) R.string.subscription_thank_you else R.string.subscribe)

        val subscriptionStatusBody = findViewById<TextView>(R.id.subscriptionStatusBody)
        // The subscribed text uses the expiration date cached by updateUI, so updateUI must set
        // mExpiredDate before this runs.
        subscriptionStatusBody.text = if (isSubscribed) getString(R.string.subscription_valid_until, Utils.getDateHumanReadableExplicitly(Date(mExpiredDate))) else getString(R.string.subscription_welcome_text)

        val completeIcon = findViewById<ImageView>(R.id.subscriptionCompleteIcon)
        completeIcon.visibility = if (isSubscribed) View.VISIBLE else View.GONE
    }

    private fun setButtons(isSubscribed: Boolean) {
        var view = findViewById<View>(R.id.subscriptionButton100)
        // Each button view is paired with its own Type; the duration text argument is never read
        // by setButton.
        setButton(view, Type.MONTH_100, isSubscribed, "1 month")
        view = findViewById(R.id.subscriptionButton75)
        setButton(view, Type.MONTH_75, isSubscribed, "3 month")
        view = findViewById(R.id.subscriptionButton50)
        setButton(view, Type.MONTH_50, isSubscribed, "1 year")
    }

    private fun setButton(view: View, type: Type, isSubscribed: Boolean, duration: String) {

        // Subscribed users see every button greyed out, whichever plan they bought.
        view.setBackgroundResource(if(!isSubscribed) type.backgroundResId else R.drawable.ic_subscription_gray)

        val subscriptionTime = view.findViewById<TextView>(R.id.subscriptionTimeTv)
        subscriptionTime.setText(type.subscriptionDurationResId)
        subscriptionTime.setTextAppearance(this, if (!isSubscribed) R.style.ActiveSubscriptionButtonDuration else R.style.DisabledSubscriptionButtonDuration)

        val subscriptionPrice = view.findViewById<TextView>(R.id.subscriptionPrice)
        subscriptionPrice.setText(type.subscriptionPriceResId)
        subscriptionPrice.setTextAppearance(this, if (!isSubscribed) R.style.ActiveSubscriptionButtonPrice else R.style.DisabledSubscriptionButtonPrice)

        val save = view.findViewById<TextView>(R.id.subscriptionSaving)
        // INVISIBLE rather than GONE keeps the label's space, so buttons with and without a saving
        // stay the same size.
        save.visibility = if (type.savingValue == -1) View.INVISIBLE else View.VISIBLE

        // The text is still set when hidden, so -1 is formatted into an invisible label.
        save.text = getString(R.string.subscriptions_saving, type.savingValue.toString())
        save.setTextAppearance(this, if (!isSubscribed) R.style.ActiveSubscriptionSaving else R.style.DisabledSubscriptionSaving)

        // Only unsubscribed users get a purchase listener; the result comes back through
        // onPurchasesUpdated.
        if (!isSubscribed) {
            view.setOnClickListener {
                val flowParams = BillingFlowParams.newBuilder().setSku(type.sku).setType(BillingClient.SkuType.SUBS).build()
                mBillingClient.launchBillingFlow(this@SubscriptionsActivity, flowParams)
            }
        }
    }
}
