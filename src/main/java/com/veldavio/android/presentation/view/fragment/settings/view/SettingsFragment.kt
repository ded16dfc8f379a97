/*
 * Runs the settings screen, binding each row and switch to the injected Preferences store and
 * showing the cache size, text size and app version. findViews fills the nullable view fields, and
 * initViews dereferences them with !!, so they must be assigned before onViewCreated runs.
 * initViews registers a preference listener that keeps the switches in step with changes made
 * elsewhere, and it launches cache coroutines on uiScope. onDestroyView undoes both: it cancels
 * the coroutines and removes the listener, so neither touches a destroyed view. Dialogs for
 * notifications and text size write to Preferences directly, and the text size dialog also
 * refreshes its label row.
 */
package com.veldavio.android.presentation.view.fragment.settings.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar

import com.veldavio.android.BuildConfig
import com.veldavio.android.R
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.preference.CorePreferences
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.settings.CacheSizeUseCase
import com.veldavio.android.domain.settings.ClearCacheUseCase
import com.veldavio.android.presentation.anlytics.Analytics
import com.veldavio.android.presentation.core.fragment.BaseFragment
import com.veldavio.android.presentation.custom.InviteFriendView
import com.veldavio.android.presentation.di.component.AppComponent
import com.veldavio.android.presentation.util.Utils
import com.veldavio.android.presentation.view.activity.WebViewActivity
import com.google.android.material.snackbar.Snackbar

import java.text.DecimalFormat

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class SettingsFragment : BaseFragment() {

    /**
     * These view references stay null until findViews assigns them; initViews and the preference
     * listener use !! on them, so they must not run before that.
     */
    private var llManageNotifications: LinearLayout? = null
    private var llFeedback: LinearLayout? = null
    private var llContainerTextSize: LinearLayout? = null
    private var llContainerPolicy: LinearLayout? = null
    private var llContainerCacheSize: LinearLayout? = null
    private var llContainerVersion: LinearLayout? = null
    private var rlLockScreenContainer: RelativeLayout? = null

    private var toolbar: Toolbar? = null

    private var enableNews: SwitchCompat? = null
    private var scNoImagesMode: SwitchCompat? = null
    private var scNoPreloadNews: SwitchCompat? = null

    /**
     * The listener is kept in a field so that onDestroyView can remove the same instance that
     * initViews added.
     */
    private var propertyModePreferenceListener: PropertyModePreferenceListener? = null


    private var tvVersionDescription: TextView? = null
    private var tvTextSizeDesc: TextView? = null
    private var tvCacheSizeDesc: TextView? = null

    /**
     * Time in milliseconds of the last tap on the version row, together with the number of quick
     * taps counted in the current run.
     */
    var currentTime: Long = 0L
    var trackClickedCount = 0

    @Inject
    lateinit var cacheSizeUseCase: CacheSizeUseCase

    @Inject
    lateinit var clearCacheUseCase: ClearCacheUseCase

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var analytics: Analytics

    /**
     * This job is the parent of every coroutine launched through uiScope. onDestroyView cancels
     * only its children, so the scope stays usable if the view is created again.
     */
    private val job = Job()
    /**
     * The Main dispatcher means updateCacheSize touches the TextView on the main thread once a use
     * case returns.
     */
    val uiScope = CoroutineScope(Dispatchers.Main + job)

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    protected override fun findViews(view: View) {
        toolbar = view.findViewById(R.id.toolbar)

        llManageNotifications = view.findViewById(R.id.llManageNotifications)
        llFeedback = view.findViewById(R.id.llFeedback)
        llContainerTextSize = view.findViewById(R.id.llContainerTextSize)
        llContainerPolicy = view.findViewById(R.id.llContainerPolicy)
        llContainerCacheSize = view.findViewById(R.id.llContainerCacheSize)
        llContainerVersion = view.findViewById(R.id.llContainerVersion)
        rlLockScreenContainer = view.findViewById(R.id.rlLockScreenContainer)

        enableNews = view.findViewById(R.id.scEnableNews)
        scNoImagesMode = view.findViewById(R.id.scNoImagesMode)
        scNoPreloadNews = view.findViewById(R.id.scNoPreloadNews)

        tvVersionDescription = view.findViewById(R.id.tvVersionDesc)
        tvTextSizeDesc = view.findViewById(R.id.tvTextSizeDesc)
        tvCacheSizeDesc = view.findViewById(R.id.tvCacheSizeDesc)
    }

    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    /**
     * The view must be non-null, because !! throws otherwise. The snackbar's label text is
     * recoloured to white before the snackbar is returned unshown, so the caller can still add an
     * action.
     */
    protected fun makeShortSnackMessage(view: View?, textToDisplay: String): Snackbar {
        val snackbar = Snackbar.make(view!!, textToDisplay, Snackbar.LENGTH_SHORT)
        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(resources.getColor(android.R.color.white))
        return snackbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        initBaseToolbarTitle(toolbar, R.string.nav_settings)

        // The listener is registered before the switches get their initial values and keeps them
        // updated for as long as the view lives.
        propertyModePreferenceListener = PropertyModePreferenceListener()
        preferences.addListener(propertyModePreferenceListener)

        llManageNotifications!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showNotificationsDialog()
            }
        })

        llContainerTextSize!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showTextSizeDialog()
            }
        })

        llFeedback!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showFeedback()
            }
        })

        llContainerPolicy!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = WebViewActivity.createIntent(
                        activity!!,
                        getString(R.string.web_view_terms_and_conditions),
                        "file:///android_asset/terms.html")
                activity!!.startActivity(intent)
            }
        })

        // Tapping the cache row clears the cache and shows the size the use case returns; any
        // result other than Either.Value leaves the old text unchanged.
        llContainerCacheSize!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                uiScope.launch {
                    val result = clearCacheUseCase.execute()
                    when (result) {
                        is Either.Value -> updateCacheSize(result.value)
                    }
                }
            }
        })

        // Checked means images are off, so the switch shows the inverse of shouldLoadImages. The
        // value is set before the listener is attached, so the initial state is not written back
        // to preferences.
        scNoImagesMode!!.isChecked = !preferences.shouldLoadImages()
        scNoImagesMode!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                preferences.setNoImages(isChecked)
            }
        })

        // As above, the initial state is set before the listener exists; here the checked state
        // mirrors getPreloadState directly.
        scNoPreloadNews!!.isChecked = preferences.getPreloadState()
        scNoPreloadNews!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                preferences.setPreloadState(isChecked)
            }
        })

        updateTextSize()

        // This produces text in the form "<version label> NAME | <build label> CODE", using the
        // values from BuildConfig.
        tvVersionDescription!!.text = "${activity!!.getString(R.string.version)} " +
                "${BuildConfig.VERSION_NAME} " +
                "| " +
                "${activity!!.getString(R.string.build)} ${BuildConfig.VERSION_CODE}"

        // This loads the initial cache size label; on any result other than Either.Value the label
        // keeps its layout text.
        uiScope.launch {
            val result = cacheSizeUseCase.execute()
            when (result) {
                is Either.Value -> updateCacheSize(result.value)
            }
        }
        // five quick taps on the version row show the hidden snackbar
        llContainerVersion!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Each tap counts; a tap more than 500 ms after the previous one starts the count anew.
                if (System.currentTimeMillis() - currentTime > 500) {
                    trackClickedCount = 0
                }
                // Example: taps at 0, 300, 600, 900 and 1200 ms give a count of 5 and show the
                // snackbar. A gap of 600 ms before the fourth tap resets the count to 1 instead.
                currentTime = System.currentTimeMillis()
                trackClickedCount++
                if (trackClickedCount == 5) {
                    val snackbar = makeShortSnackMessage(this@SettingsFragment.view,
                            activity!!.getString(R.string.reg_id_egg_greeting))
                    snackbar.setAction(R.string.click_me, EasterEggActionListener(this@SettingsFragment))
                    snackbar.show()
                    // Resetting after showing means another five quick taps are needed to show the
                    // snackbar again.
                    trackClickedCount = 0
                }
            }
        })

        if (BuildConfig.isHuawei) {
            view!!.findViewById<InviteFriendView>(R.id.inviteFriends).visibility = View.GONE
        }
    }

    private fun showFeedback() {
        val intent = Utils.getFeedbackIntent(activity!!, "")
        startActivity(intent)
    }

    private fun showNotificationsDialog() {
        // The layout is inflated with no parent; the dialog attaches it through setView below.
        val viewOptions = layoutInflater.inflate(R.layout.dialog_settings_notification, null, false)
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.dialog_notifications_receive)

        val scAllNotificationsSwitch = viewOptions.findViewById<SwitchCompat>(R.id.scAllNotificationsSwitch)
        val scSoundNotificationsSwitch = viewOptions.findViewById<SwitchCompat>(R.id.scSoundNotificationsSwitch)
        val scVibrationNotificationsSwitch = viewOptions.findViewById<SwitchCompat>(R.id.scVibrationNotificationsSwitch)

        // update switches
        scAllNotificationsSwitch.isChecked = preferences.getNotificationEnabled()
        scSoundNotificationsSwitch.isChecked = preferences.getNotificationSounds()
        scVibrationNotificationsSwitch.isChecked = preferences.getNotificationVibration()
        // save switch values
        builder.setPositiveButton(R.string.dialog_font_size_apply, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                preferences.setNotificationEnabled(scAllNotificationsSwitch.isChecked)
                preferences.setNotificationSounds(scSoundNotificationsSwitch.isChecked)
                preferences.setNotificationVibration(scVibrationNotificationsSwitch.isChecked)
            }
        })
        builder.setView(viewOptions)
        builder.create().show()
    }

    private fun showTextSizeDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.text_size)
        // The current size is preselected by enum ordinal. The order of R.array.textSizeNames must
        // therefore match the enum's declaration order, because setTextSize takes the list index
        // and updateTextSize indexes the array by ordinal.
        builder.setSingleChoiceItems(R.array.textSizeNames, preferences.getTextSizeProperty().ordinal, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // A selection takes effect at once: it saves the checked position, refreshes the
                // label row, and closes the dialog without an apply button.
                val listView = (dialog as AlertDialog).listView
                val index = listView.checkedItemPosition
                preferences.setTextSize(index)
                updateTextSize()
                dialog.dismiss()
            }
        })
        builder.create().show()
    }

    /**
     * The size is treated as bytes and shown in megabytes with two decimals. For example, 5242880
     * / 1048576 gives "5.00" and 524288 gives "0.50", because "#0.00" keeps one integer digit. The
     * result is then substituted into the cash_preference_mb_size format string. If
     * tvCacheSizeDesc is null, nothing happens.
     */
    internal fun updateCacheSize(size: Long) {
        val format = DecimalFormat("#0.00")
        tvCacheSizeDesc?.apply {
            val preferenceSize = getString(R.string.cash_preference_mb_size)
            val cacheSizeDesc = String.format(preferenceSize, format.format(size / 1048576.0))
            text = cacheSizeDesc
        }
    }

    /**
     * The label is read from the same string array as the dialog, at the index given by the stored
     * enum's ordinal.
     */
    private fun updateTextSize() {
        tvTextSizeDesc?.apply {
            val textSize: Array<CharSequence> = this@SettingsFragment.resources.getTextArray(R.array.textSizeNames)
            text = textSize.get(preferences.getTextSizeProperty().ordinal)
        }
    }

    /**
     * As an inner class, it reads the fragment's switches and preferences directly. It reflects
     * changes reported by Preferences to its listeners back onto the screen. Setting isChecked to
     * the state a switch already has does not fire its OnCheckedChangeListener, so a user toggle
     * that echoes back here causes no second write.
     */
    private inner class PropertyModePreferenceListener : CorePreferences.PreferenceChangeListener {

        override fun onPropertyChanged(property: String) {
            // Only these preference keys update a switch. Other keys are ignored.
            when (property) {
                Preferences.DO_NOT_LOAD_IMAGE -> scNoImagesMode!!.isChecked = !preferences.shouldLoadImages()
                Preferences.PRELOAD -> scNoPreloadNews!!.isChecked = preferences.getPreloadState()
                Preferences.LOCKSCREEN_NEWS -> enableNews!!.isChecked = preferences.isNewsEnabled()
            }
        }
    }

    /**
     * The order matters: coroutines are cancelled first so that no late updateCacheSize runs on
     * the view being torn down. The listener is removed afterwards so that later preference
     * changes do not hit the released switches through !!.
     */
    override fun onDestroyView() {
        // The cache size and clear coroutines write to this view, so they end with it.
        job.cancelChildren()
        super.onDestroyView()
        preferences.removeListener(propertyModePreferenceListener)
    }

}
