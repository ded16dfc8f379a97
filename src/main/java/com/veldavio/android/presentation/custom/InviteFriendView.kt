/*
 * Builds a single-row settings item in code and, on tap, sends a plain-text share whose message
 * embeds the store page of this build's application id. The text comes from a format string
 * resource filled with the link, and the chooser title reuses the row's title.
 */
package com.veldavio.android.presentation.custom

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.veldavio.android.BuildConfig
import com.veldavio.android.R

/**
 * Settings row that invites friends: a tap shares a message with the app's store link through
 * the share chooser.
 */
class InviteFriendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)

        addView(TextView(context).apply {
            setText(R.string.invite_friends_title)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        })

        setOnClickListener { invite() }
    }

    private fun invite() {
        // The link is built from BuildConfig.APPLICATION_ID, and the message resource needs one
        // placeholder to receive it.
        val text = context.getString(R.string.invite_friends_message,
            "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)
        val share = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        // A chooser asks every time instead of using a default share app.
        val chooser = Intent.createChooser(share, context.getString(R.string.invite_friends_title))
        context.startActivity(chooser)
    }
}
