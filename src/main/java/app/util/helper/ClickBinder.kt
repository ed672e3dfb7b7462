/*
 * Debounces view clicks with a timestamp kept for each bound view.
 */
package app.util.helper

import android.os.SystemClock
import android.view.View

/**
 * Binds a click that runs once per tap: a second tap on the same view within 500 ms is ignored.
 */
object ClickBinder {

    private const val INTERVAL = 500L

    fun interface OnClickListener {
        fun onClick()
    }

    @JvmStatic
    fun bind(view: View, listener: OnClickListener) {
        // Only this view's listener captures it, so each bind keeps its own time.
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // The window is measured from the last accepted tap: taps at 1000, 1300 and 1600 ms
            // run the first and the third.
            if (last == 0L || now - last >= INTERVAL) {
                last = now
                listener.onClick()
            }
        }
    }
}
