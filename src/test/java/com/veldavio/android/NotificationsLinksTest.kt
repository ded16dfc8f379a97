/*
 * These tests follow pushes and links end to end. push hands a data-only RemoteMessage to the
 * app's messaging service and reads the posted notification from the shadow NotificationManager.
 * open then starts MainActivity with that notification's content intent, as a tap would. route
 * runs LinkIntentHandler directly against a CallBack that records each call as text, so the tests
 * compare strings such as "push 101 -1".
 */
package com.veldavio.android

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import com.facebook.FacebookSdk
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.onesignal.*
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.data.repository.RemoteConfigDataRepository
import com.veldavio.android.presentation.di.module.AnalyticsModule
import com.veldavio.android.presentation.pushmessaging.PushMessagingService
import com.veldavio.android.presentation.view.activity.main.LinkIntentHandler
import com.veldavio.android.presentation.view.fragment.comments.CommentsFragment
import com.veldavio.android.presentation.view.fragment.post.view.PostFragment
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsLinksTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(NotificationManager::class.java)
    /**
     * This is the title of post 101 on the stub server.
     */
    private val title = "City council approves the new river bridge"

    /** Delivers a data push to the app's messaging service as Android does; the notification it posted, if any. */
    private fun push(vararg data: Pair<String, String>): Notification? {
        // The sender address only builds the message. Each pair becomes one data entry, as in a
        // data-only push.
        val message = RemoteMessage.Builder("reader@fcm.googleapis.com").apply { data.forEach { addData(it.first, it.second) } }
        // Building the service through Robolectric runs its onCreate before onMessageReceived, as
        // Android does.
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(message.build())
        TestSupport.settle(10)
        val keys = data.toMap()
        // Comment pushes are looked up under id 1 and others under their post id. A push without
        // an id looks up -1, and getNotification gives null when nothing was posted under that id.
        return shadowOf(manager).getNotification(if ("comment_id" in keys) 1 else keys["id"]?.toInt() ?: -1)
    }

    /**
     * The `!!` fails the test if the notification's channel was never created.
     */
    private fun channel(n: Notification) = manager.getNotificationChannel(n.channelId)!!

    /**
     * savedIntent is the intent wrapped in the PendingIntent. The `also` also checks that the
     * notification's channel exists.
     */
    private fun open(n: Notification?) = TestSupport.launchMain(shadowOf(n!!.contentIntent).savedIntent).also { channel(n) }

    @Test
    fun postPushOpensItsPost() {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // The manifest must route the FCM MESSAGING_EVENT action to PushMessagingService.
        assertTrue(app.packageManager.resolveService(event, 0)!!.serviceInfo.name.endsWith("PushMessagingService"))
        val main = open(push("id" to "101", "pushId" to "5", "message" to "b", "image" to "http://x.invalid/a.jpg"))
        assertTrue(TestSupport.topFragment(main) is PostFragment && TestSupport.screenTexts(main).contains(title))
    }

    @Test
    fun commentPushOpensItsComments() {
        val main = open(push("id" to "101", "comment_id" to "3", "message" to "r"))
        assertTrue(TestSupport.topFragment(main) is CommentsFragment && TestSupport.screenTexts(main).contains("The city and a state fund, half each."))
    }

    @Test
    fun deepLinkOpensItsPost() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://kami.com.ph/101-t"))
        // The manifest's intent filter must send this link to MainActivity.
        assertTrue(app.packageManager.resolveActivity(link, 0)!!.activityInfo.name.endsWith("MainActivity"))
        assertTrue(TestSupport.screenTexts(TestSupport.launchMain(link)).contains(title))
    }

    private fun route(intent: Intent): String {
        // Every task handed to this executor is dropped, so no work the SDK queues ever runs.
        FacebookSdk.setExecutor { } // no call to Facebook's server
        var got = ""
        // Each callback appends its text, so an intent that fires two callbacks, or none, shows up
        // in the returned string.
        val to = object : LinkIntentHandler.CallBack {
            override fun onPostLink(id: Int) { got += "link $id" }
            override fun onPostPush(id: Int, push: Int) { got += "push $id $push" }
            override fun onCommentPush(id: Int, post: Int) { got += "comment $id $post" }
        }
        // A bare Activity is enough as the host, and analytics is built the way the app's module
        // builds it.
        LinkIntentHandler(Robolectric.buildActivity(Activity::class.java).get(), to, AnalyticsModule()
                .provideAnalytics(app, RemoteConfigDataRepository(FirebaseRemoteConfig.getInstance()))).handleIntent(intent)
        return got
    }

    private fun link(url: String) = route(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    @Test
    fun idsAreParsedFromEachLinkForm() {
        // An http link with a www host is accepted, and the id is the number before the dash.
        assertEquals("link 7", link("http://www.kami.com.ph/7-t"))
        val comment = Intent().putExtra("comment_id", 3).putExtra("post_id", 101)
        assertEquals("comment 3 101", route(comment))
        // Routing the same Intent object a second time yields nothing, so the first pass must
        // leave it in a state the handler no longer acts on.
        assertEquals("", route(comment))
        // The OneSignal handler the app registered gets a payload with id 42. The intent it starts
        // carries no pushId, so the push id comes out as -1.
        OneSignal.getNotificationOpenedHandler().notificationOpened(OSNotificationOpenResult().apply { notification =
            OSNotification().apply { payload = OSNotificationPayload().apply { additionalData = JSONObject("{id: 42}") } } })
        assertEquals("push 42 -1", route(shadowOf(app).nextStartedActivity))
    }

    @Test
    fun badLinksAndExtrasAreIgnored() {
        // A path that does not start with a number gives no callback.
        assertEquals("", link("https://kami.com.ph/x-t"))
        // A post_id given as a String is ignored, unlike the Int extra used elsewhere, and "x1" is
        // not a number.
        assertEquals("", route(Intent().putExtra("post_id", "101").putExtra("id", "x1")))
        // A numeric id with a non-numeric pushId still routes, and the push id falls back to -1.
        assertEquals("push 101 -1", route(Intent().putExtra("id", "101").putExtra("pushId", "x")))
    }

    @Test
    fun silentPushesAreQuietAndOthersFollowTheSettings() {
        fun alerts(id: Int, silent: Boolean) =
                channel(push("id" to "$id", "message" to "a", "silent" to "$silent")!!).run { "${sound != null} ${shouldVibrate()}" }
        // A push without an id posts nothing at all.
        push("message" to "no post")
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
        assertEquals("false false", alerts(11, true))
        assertEquals("true true", alerts(12, false))
        Preferences(app).setNotificationSounds(false)
        // Android fixes a channel's sound once the channel is created. Getting "false true" here
        // therefore needs notification 13 to go to a different channel from the one 12 used.
        assertEquals("false true", alerts(13, false))
    }
}
