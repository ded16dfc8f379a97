package com.veldavio.android.presentation.view.fragment.settings.view

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.veldavio.android.R

/**
 * The snackbar action of the version-row easter egg: shows the saved OneSignal (push
 * registration) id.
 */
class EasterEggActionListener(private val fragment: SettingsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = fragment.activity ?: return
        val id = fragment.preferences.getOneSignalId()
        AlertDialog.Builder(activity)
            .setTitle(R.string.reg_id_title)
            .setMessage(if (id.isNullOrEmpty()) activity.getString(R.string.reg_id_none) else id)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
