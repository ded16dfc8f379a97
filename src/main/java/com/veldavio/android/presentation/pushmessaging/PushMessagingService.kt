package com.veldavio.android.presentation.pushmessaging

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.veldavio.android.data.entity.PushEntity
import com.veldavio.android.presentation.view.notifications.NotificationView

/**
 * Receives the native data pushes: a reply to a comment (comment_id present) is shown as a comment
 * notification, any other push as a post notification.
 */
class PushMessagingService : FirebaseMessagingService() {
    private val gson = Gson()

    override fun onMessageReceived(message: RemoteMessage) {
        val push = gson.fromJson(gson.toJsonTree(message.data), PushEntity::class.java)
        val notificationView = NotificationView(this)
        if (push.commentId != -1) {
            notificationView.showCommentNotification(push, this)
        } else {
            notificationView.showPostNotification(this, push)
        }
    }
}
