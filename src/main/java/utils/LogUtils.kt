/*
 * Writes debug messages to logcat under one fixed tag.
 */
package utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun d(message: String) {
        Log.d("SmallWit", message)
    }
}
