/*
 * Wraps one private SharedPreferences file, app_prefs, behind typed getters and setters that
 * Kotlin and Java both call statically. Every access goes through the prefs getter, which asks
 * BaseApp.instance for the file, so nothing here may run before BaseApp.onCreate has set that
 * instance. Writes use apply, so they land in memory at once and reach disk in the background.
 */
package app.util.storage

import android.content.Context
import android.content.SharedPreferences
import com.base.application.BaseApp

/**
 * The app's key-value store (SharedPreferences).
 */
object PrefsStore {

    private val prefs: SharedPreferences
        get() = BaseApp.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /** Whether the user has agreed to the privacy policy on the first start. */
    var isAgreed: Boolean
        get() = getBoolean("is_agreed")
        set(value) = putBoolean("is_agreed", value)

    /**
     * JvmOverloads gives Java callers getInt(key), with the default 0, as well as getInt(key,
     * def).
     */
    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * A null value deletes the key, as SharedPreferences does for putString with null.
     */
    @JvmStatic
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun contains(key: String): Boolean = prefs.contains(key)

    /** Stores a value by its type; null removes the key. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Types not listed fall to toString: a Double 1.5 is kept as the string "1.5" and must be
        // read back with getString.
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
