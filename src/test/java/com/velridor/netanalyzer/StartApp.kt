package com.velridor.netanalyzer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Starts the app as a phone would, with Robolectric as the host: MainApplication is created from
 * the manifest, the launcher activity is launched, the main looper runs until the app has settled,
 * and each activity of the app's that is started is launched in turn. Prints the activity on
 * screen and the texts it shows. The README's start command runs it; the test command leaves it
 * out, and the tests launch the app through it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = launch()
        println("Screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    companion object {
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            return settle(start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)!!)
        }

        /** Lets the main looper run, then follows the activities that the one on screen starts. */
        fun settle(first: Activity): Activity {
            var activity = first
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                val next = shadowOf(activity).nextStartedActivity?.let { start(it) } ?: return activity
                // A finished activity goes the whole way down, as it would on a phone.
                if (activity.isFinishing) controllers.remove(activity)?.pause()?.stop()?.destroy()
                activity = next
            }
        }

        private val controllers = HashMap<Activity, ActivityController<out Activity>>()

        @Suppress("UNCHECKED_CAST")
        fun start(intent: Intent): Activity? {
            val name = intent.component?.className ?: return null
            val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
            controllers[controller.get()] = controller
            return controller.get()
        }

        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
            else -> emptyList()
        }
    }
}
