/*
 * These tests follow the start path the manifest defines. The launcher intent resolves to
 * SplashActivity, whose delayed start of MainActivity runs when the paused main looper's clock is
 * moved forward. A splash destroyed before then must start nothing. A third test sets the
 * remoteconfig.native_button system property and expects the drawer to show a channel row whose
 * click opens a vnd.youtube intent.
 */
package com.veldavio.android

import android.os.Looper
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.veldavio.android.presentation.App
import com.veldavio.android.presentation.custom.YouTubeChannelView
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as the launcher does: the splash, then after its 2 s, MainActivity. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /**
     * The stub servers are started before every test.
     */
    @Before
    fun startServers() = TestSupport.startServers()

    @Test
    fun launcherIntentOpensSplashThenMainActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("the manifest's application is not App", app is App)
        // This finds the MAIN/LAUNCHER activity as a home screen does, and gives null if the
        // manifest has none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull("no launcher activity in the manifest", launch)
        assertEquals(SplashActivity::class.java.name, launch!!.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        // 2100 ms of looper clock is just past the 2 s wait, so a runnable delayed by 2000 ms
        // runs. idle() then runs whatever that runnable posted for the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(splash).nextStartedActivity
        assertNotNull("the splash started no activity", next)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue("the splash stays open", splash.isFinishing)

        // MainActivity is built from the splash's own intent, so it sees the same extras it would
        // in the app.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("MainActivity finished at once", !main.isFinishing)
    }

    @Test
    fun leavingTheSplashDuringItsWaitOpensNothing() {
        // The splash is paused, stopped and destroyed before its wait ends. The assertion below
        // requires it to drop its pending start on the way out.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun drawerShowsTheYouTubeChannelWhenConfigEnablesIt() {
        // The third field is the label checked below, and the last field is the watch URL whose v
        // value, abc, ends up in the vnd.youtube URI.
        System.setProperty("remoteconfig.native_button", "1,,Our channel,,,https://www.youtube.com/watch?v=abc")
        try {
            val main = TestSupport.launchMain()
            // Passing false opens the drawer without animation, so nothing waits on one.
            main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
            TestSupport.settle(2)
            assertTrue(TestSupport.screenTexts(main).contains("Our channel"))
            val drawer = main.findViewById<ViewGroup>(R.id.drawer)
            (0 until drawer.childCount).map(drawer::getChildAt).single { it is YouTubeChannelView }.performClick()
            assertEquals("vnd.youtube://abc", shadowOf(main).nextStartedActivity.dataString)
        } finally {
            // Clearing the property in finally keeps it away from later tests, even when an assert
            // fails.
            System.clearProperty("remoteconfig.native_button")
        }
    }
}
