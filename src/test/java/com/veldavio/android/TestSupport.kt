package com.veldavio.android

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.stubserver.StubServers
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared steps of the tests: the stub servers, MainActivity as Android starts it, and what the screen shows. */
object TestSupport {

    fun startServers() = StubServers.start()

    /** Runs the main looper while background calls (coroutines on IO, the stub servers) finish. */
    fun settle(rounds: Int = 30) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun launchMain(intent: Intent = Intent()): MainActivity {
        startServers()
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity::class.java.name)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        return main
    }

    fun topFragment(main: MainActivity): Fragment? =
            main.supportFragmentManager.findFragmentById(R.id.container)

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View?): List<String> {
        if (view == null || !view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString().trim()) else emptyList()
        val children = if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
        return own + children
    }

    fun screenTexts(main: MainActivity): List<String> = texts(main.window.decorView)
}
