/*
 * Shows short toasts through the application context, so no Activity is needed.
 */
package app.tools.toast

import android.widget.Toast
import com.base.application.BaseApp

/** Short toasts from anywhere. */
object ToastUtils {
    @JvmStatic
    fun show(message: CharSequence?) {
        Toast.makeText(BaseApp.instance, message, Toast.LENGTH_SHORT).show()
    }
}

fun String.showToast() = ToastUtils.show(this)
