/*
 * Opens MainActivity for a post when a OneSignal notification is tapped. Gson parses the
 * notification's additional data JSON into NotificationExtender.NotificationPostId, and its id
 * travels in the "post_id" extra.
 */
package com.veldavio.android.presentation.pushmessaging

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat.startActivity
import com.veldavio.android.presentation.view.activity.MainActivity
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

/**
 * Handles what comes after a one signal notification is clicked. It is responsible for navigating
 * to a specific article detail page.
 */
class NotificationClickListener(val context: Context) : OneSignal.NotificationOpenedHandler {
    private val gson = Gson()
    override fun notificationOpened(result: OSNotificationOpenResult) {
        val notification = result.notification
        val notificationData = notification.payload.additionalData
        if (notificationData == null) {
            // Missing data is only logged; no activity is started.
            Crashlytics.log("empty additional data detected")
        }
        if (notificationData != null) {
            // For data {"id": 42} this yields id 42, taken through the data class's first
            // component.
            val (id) = gson.fromJson(
                notificationData.toString(),
                NotificationExtender.NotificationPostId::class.java
            )
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("post_id", id)
                // Android requires this flag when starting an activity from a context that may not
                // be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(context, intent, null)
        }
    }
}
