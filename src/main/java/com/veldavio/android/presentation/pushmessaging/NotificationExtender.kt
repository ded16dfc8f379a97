package com.veldavio.android.presentation.pushmessaging

import com.google.gson.annotations.SerializedName
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult

/**
 * Comes into play when a notification is received. It is responsible for modifying the notification
 * in any possible way.
 */
class NotificationExtender : NotificationExtenderService() {
    /**
     * Nothing is changed here, so each received notification is shown as sent.
     */
    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult): Boolean {
        return false
        /* Please note:
          True => prevent showing of notification
          False => regular behaviour
        * */
    }

    // This nested class contains the properties sent by one signal
    data class NotificationPostId(@SerializedName(value = "id") val id: Int)

    companion object {
        private const val SHOW_CUSTOM_NOTIFICATION = true
        private const val SHOW_SYSTEM_NOTIFICATION = false
    }
}
