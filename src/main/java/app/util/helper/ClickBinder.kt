package app.util.helper

import android.os.SystemClock
import android.view.View

/**
 * Binds a click that runs once per tap: a second tap on the same view within 500 ms is ignored.
 * Each listener type is an OnClickListener.
 */
object ClickBinder {

    private const val INTERVAL = 500L

    fun interface OnClickListener {
        fun onClick()
    }

    interface OnClickCallback : OnClickListener

    interface OnBindClickListener : OnClickListener

    interface SingleClickListener : OnClickListener {
        fun onSingleClick()
        override fun onClick() = onSingleClick()
    }

    abstract class Listener : OnClickListener {
        abstract fun onAction()
        override fun onClick() = onAction()
    }

    @JvmStatic
    fun bind(view: View, listener: OnClickListener) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= INTERVAL) {
                last = now
                listener.onClick()
            }
        }
    }

    fun setOnClick(view: View, listener: OnClickListener) = bind(view, listener)
    fun setSingleClick(view: View, listener: OnClickListener) = bind(view, listener)
    fun setOnClickListener(view: View, listener: OnClickListener) = bind(view, listener)
}
