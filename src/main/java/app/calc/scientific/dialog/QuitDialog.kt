/*
 * A confirm-or-cancel dialog built on BaseDialog. BaseDialog.onCreate wires the two buttons
 * through bindListeners, and confirm calls the one stored listener before closing.
 */
package app.calc.scientific.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.xd.calculator.smallwit.R

class QuitDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_quit

    private var confirmListener: OnConfirmListener? = null
    /**
     * Holds one listener; a later call replaces the earlier one, and with none set, confirm only
     * closes the dialog.
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        confirmListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun bindListeners() {
        // The views exist here because BaseDialog runs bindListeners after setContentView; each
        // lambda passes the dialog on to a companion helper.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener { onConfirmClick(this, it) }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener { onCancelClick(this, it) }
    }

    override fun getPresenter(): Nothing? = null
    override fun getViewModel(): Nothing? = null

    /**
     * Darker than BaseDialog's 0.5 default.
     */
    override fun getDimAmount(): Float = 0.8f

    companion object {
        /**
         * The view argument is not read.
         */
        fun onConfirmClick(dialog: QuitDialog, view: View) {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            dialog.confirmListener?.onConfirm()
            dialog.dismiss()
        }

        /**
         * Cancel never calls the listener.
         */
        fun onCancelClick(dialog: QuitDialog, view: View) {
            dialog.dismiss()
        }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
