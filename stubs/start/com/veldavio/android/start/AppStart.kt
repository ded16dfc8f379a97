// Start runner (not a stand-in for any SDK): runs the app in Robolectric as Android would from the launcher, with
// the stub servers on this machine, then prints the visible texts of the screen it reaches and saves a PNG of it.
// Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
//          [-Dstart.link=<url>] [-Dstart.extras=key=int:value,key=string:value]
package com.veldavio.android.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldavio.android.presentation.view.activity.MainActivity
import com.veldavio.android.presentation.view.activity.SplashActivity
import com.veldavio.android.stubserver.StubServers
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        val extras = parseExtras(System.getProperty("start.extras").orEmpty())
        val link = System.getProperty("start.link").orEmpty().trim()

        val viewIntent = if (link.isEmpty()) null else Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE)
        val linkTarget = viewIntent?.let { app.packageManager.resolveActivity(it, 0) }
        val mainIntent: Intent
        if (viewIntent != null && linkTarget?.activityInfo?.name == MainActivity::class.java.name) {
            mainIntent = viewIntent.setClassName(app, MainActivity::class.java.name).putExtras(extras)
        } else {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                    ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setClassName(app, SplashActivity::class.java.name)
            if (viewIntent != null) {
                // When the link does not resolve to MainActivity, its data is attached to the
                // launcher intent and sent to the splash. Android instead delivers a browsable
                // link only to an activity that resolves it, and never adds it to the launcher
                // entry.
                launch.data = viewIntent.data
            }
            launch.putExtras(extras)
            val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
            // Robolectric's paused main looper runs posted work only when idled. The splash's
            // delayed tasks therefore run on a virtual clock advanced 2.1 seconds, not on elapsed
            // time as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            val started = shadowOf(splash).nextStartedActivity
            assertNotNull("the splash started no activity", started)
            mainIntent = started
        }

        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        settle()

        val shown = foremost(main)
        println("Screen: " + shown.javaClass.simpleName)
        val root = shown.window.decorView
        printTexts(root)
        val png = savePng(root)
        println("Saved " + png.path)
    }

    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun foremost(start: Activity): Activity {
        var current = start
        repeat(3) {
            // Robolectric only records a started activity without launching it. This chain builds
            // each one by hand, follows at most three, and stops at one in another package,
            // whereas Android would launch every one.
            val next = shadowOf(current).nextStartedActivity ?: return current
            val component = next.component ?: return current
            if (component.packageName != current.packageName) {
                return current
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<out Activity>
            current = Robolectric.buildActivity(type, next).setup().get()
            settle()
        }
        return current
    }

    private fun printTexts(view: View) {
        if (!view.isShown) {
            return
        }
        if (view is TextView) {
            val text = view.text?.toString()?.trim().orEmpty()
            if (text.isNotEmpty() && view.getGlobalVisibleRect(Rect())) {
                println("  " + text.replace(Regex("\\s+"), " "))
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                printTexts(view.getChildAt(i))
            }
        }
    }

    private fun savePng(root: View): File {
        var width = root.width
        var height = root.height
        if (width == 0 || height == 0) {
            val metrics = root.resources.displayMetrics
            width = metrics.widthPixels
            height = metrics.heightPixels
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(File(System.getProperty("basedir", "."), "target"), "app-start.png")
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun parseExtras(spec: String): Intent {
        val extras = Intent()
        for (entry in spec.split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            val eq = entry.indexOf('=')
            val colon = entry.indexOf(':', eq + 1)
            require(eq > 0 && colon > eq) { "start.extras entry '$entry' is not key=type:value" }
            val key = entry.substring(0, eq)
            val value = entry.substring(colon + 1)
            when (val type = entry.substring(eq + 1, colon)) {
                "int" -> extras.putExtra(key, value.toInt())
                "string" -> extras.putExtra(key, value)
                else -> throw IllegalArgumentException("start.extras type '$type' is not int or string")
            }
        }
        return extras
    }
}
