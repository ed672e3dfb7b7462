/*
 * Reads install facts from the package manager, the manifest's meta-data and secure settings, each
 * falling back to an empty string, and compares dotted version strings.
 */
package common.util.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import com.base.application.BaseApp

/**
 * Facts about this install: version name, channel and device id, and whether a server version is newer.
 */
object ChannelUtils {

    @JvmStatic
    fun getVersionName(): String {
        val app = BaseApp.instance
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    /** The channel written in the manifest's meta-data "CHANNEL". */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Empty when the app has no meta-data or CHANNEL is not held as a string in the Bundle.
        return info.metaData?.getString("CHANNEL") ?: ""
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(BaseApp.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** True when remote (e.g. "1.2.0") is newer than current, compared number by number. */
    @JvmStatic
    fun isUpdateAvailable(current: String, remote: String): Boolean {
        // Parts that are not integers count as 0, and the shorter version is padded with zeros.
        // For example, "1.2" vs "1.10" gives [1,2] and [1,10]; the second part differs by 8, so
        // the result is true. "1.2" vs "1.2.0" ties and gives false.
        val a = current.split(".").map { it.toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = b.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
