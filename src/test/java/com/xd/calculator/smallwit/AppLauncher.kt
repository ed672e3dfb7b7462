/*
 * One Robolectric test walks the app's first-run path, with NATIVE graphics so drawing produces
 * real pixels, and renders each screen into a PNG. idle advances both real time and the main
 * looper so background work and posted tasks finish. start builds whichever activity the previous
 * one started. save draws the activity's decor view, optionally with a dimmed, centred dialog over
 * it, into a fixed 480 by 800 bitmap.
 */
package com.xd.calculator.smallwit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import java.io.File
import java.time.Duration

/**
 * Starts the app as the Android host would, under Robolectric: the stand-in server, then the manifest's
 * launcher activity; saves a PNG of each screen it reaches under target/screens/.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    /**
     * Created when the test class is instantiated, so the directory exists before any save.
     */
    private val out = File("target/screens").apply { mkdirs() }

    @Test
    fun launch() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        // The activity to start is taken from the manifest's launch intent for this package.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()
        idle(1)
        save("1-splash-privacy-dialog", splash, ShadowDialog.getLatestDialog())

        // Agreeing in the first dialog lets the splash go on; three seconds later it is expected
        // to have started the next activity.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        idle(1)
        save("2-splash-animation", splash)
        idle(3)
        // nextStartedActivity only records the intent, so start builds and resumes that activity
        // itself.
        val main = start(shadowOf(splash).nextStartedActivity)
        save("3-main-home", main)
        for ((tab, name) in listOf(R.id.ll_two to "4-main-astro", R.id.ll_three to "5-main-notebook", R.id.ll_four to "6-main-wardrobe")) {
            main.findViewById<View>(tab).performClick()
            idle(2)
            save(name, main)
        }
        StandInServer.stop()
    }

    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Lets the main thread and the app's background calls run for that many seconds. */
    private fun idle(seconds: Long) {
        // Ten 100 ms steps per second: the sleep lets real background threads run, and idleFor
        // moves the main looper's clock by the same amount.
        repeat(seconds.toInt() * 10) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun save(name: String, activity: Activity, dialog: Dialog? = null) {
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(activity.window.decorView, canvas, WIDTH, HEIGHT)
        if (dialog != null) {
            // Alpha 120 dims the screen behind the dialog; the dialog is laid out 5/6 as wide, 400
            // px, at most full height, and centred.
            canvas.drawColor(Color.argb(120, 0, 0, 0))
            val view = dialog.window!!.decorView
            view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH * 5 / 6, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            canvas.save()
            canvas.translate((WIDTH - view.measuredWidth) / 2f, (HEIGHT - view.measuredHeight) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // PNG ignores the quality value 100, and an existing file of the same name is overwritten.
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Exact specs force the view to fill the bitmap whatever its own layout params say.
     */
    private fun draw(view: View, canvas: Canvas, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        view.draw(canvas)
    }

    companion object {
        const val WIDTH = 480
        const val HEIGHT = 800
    }
}
