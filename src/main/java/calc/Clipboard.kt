/*
 * Puts text on the system clipboard as plain text through the application context and confirms
 * with a toast.
 */
package calc

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.tools.toast.ToastUtils
import com.base.application.BaseApp

/** The copy key: puts the shown text on the clipboard. */
object Clipboard {
    @JvmStatic
    fun copy(text: String) {
        val clipboard = BaseApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the clip held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", text))
        ToastUtils.show("复制成功")
    }
}
