/*
 * Reads and writes the login flag in PrefsStore and hands gated actions on to AdHelper.
 */
package app.permission.dialog

import android.app.Activity
import android.content.Intent
import app.ad.util.AdHelper
import app.util.storage.PrefsStore
import com.com.app.login.LoginActivity

/**
 * The login state kept in prefs (is_login, login_token, login_phone), and the gate a settings action
 * passes before it runs.
 */
object LoginState {

    @JvmStatic
    fun isLogin(): Boolean = PrefsStore.getBoolean("is_login")

    /**
     * Only is_login is written here; the token and phone keys are left alone.
     */
    fun setLoggedIn(loggedIn: Boolean) = PrefsStore.put("is_login", loggedIn)

    fun toLogin(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /** Masks the middle of a phone number: 13812345678 -> 138****5678. */
    @JvmStatic
    fun hidePhone(phone: String?): String =
        if (phone == null || phone.length < 11) phone ?: "" else phone.replaceRange(3, 7, "****")

    fun checkAndRun(activity: Activity, action: () -> Unit) = AdHelper.checkAndRun(activity, action)

    fun confirmAndRun(activity: Activity, action: () -> Unit) = AdHelper.confirmAndRun(activity, action)
}
