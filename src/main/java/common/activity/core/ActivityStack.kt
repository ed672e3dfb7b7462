package common.activity.core

import android.app.Activity

/**
 * The open activities, in the order they were created.
 */
object ActivityStack {

    private val activities = mutableListOf<Activity>()

    @JvmStatic
    fun getInstance(): ActivityStack = this

    fun register(activity: Activity) {
        activities.add(activity)
    }

    fun unregister(activity: Activity) {
        activities.remove(activity)
    }

    /** The first open activity of that class, or null. */
    fun <T : Activity> getActivity(cls: Class<T>): Activity? = activities.firstOrNull { it.javaClass == cls }

    fun finishActivity(activity: Activity?) {
        activity?.finish()
    }

    /** Finishes every open activity, the given one included. */
    @JvmOverloads
    fun finishAll(activity: Activity? = null) {
        activity?.finish()
        activities.toList().forEach { it.finish() }
    }
}
