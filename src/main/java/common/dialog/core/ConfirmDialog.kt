/*
 * Delete confirmation built on BaseDialog. Its text defaults to a question naming the entry, and
 * confirm runs the action set through setConfirmListener before closing.
 */
package common.dialog.core

import android.content.Context
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.xd.calculator.smallwit.R

/** Asks to confirm the deletion of the named entry; confirm runs the listener, both buttons close. */
open class ConfirmDialog(context: Context, name: String, private val message: String = "确定删除“$name”吗？") :
    BaseDialog(context) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Protected so subclasses can set the action directly; null means confirm only closes.
     */
    protected var confirmAction: (() -> Unit)? = null

    fun setConfirmListener(listener: OnConfirmListener) {
        // Keeps a bound reference, so the listener object is held for the dialog's life.
        confirmAction = listener::onConfirm
    }

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun initView() {
        findViewById<TextView>(R.id.tv_content).text = message
        // The action runs before dismiss, so it still sees the dialog open.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmAction?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
