/*
 * Builds and shows a non-cancelable dialog with the agreement text and two buttons. Each button
 * closes the dialog and then reports the choice to the caller's Listener.
 */
package app.widget.common.dialog.privacy

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.xd.calculator.smallwit.R

/** The privacy dialog of the first start: the user agrees or refuses. */
object PrivacyDialog {

    interface Listener {
        fun onAgree()
        fun onRefuse()
    }

    fun show(activity: Activity, listener: Listener): Dialog {
        val dialog = Dialog(activity, R.style.ContactDialogStyle)
        dialog.setContentView(R.layout.dialog_privacy)
        // Back and outside taps cannot close it, so the user leaves only through agree or refuse.
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.tv_content).text =
            "欢迎使用！请阅读并同意《用户协议》和《隐私政策》后开始使用，两份协议可随时在设置中查看。"
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            listener.onAgree()
        }
        dialog.findViewById<TextView>(R.id.tv_refuse).setOnClickListener {
            dialog.dismiss()
            listener.onRefuse()
        }
        dialog.show()
        // The dialog is already showing when returned, and the caller may keep it to dismiss it
        // itself.
        return dialog
    }
}
