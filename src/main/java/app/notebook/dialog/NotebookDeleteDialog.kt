/*
 * Confirmation dialog with two buttons: confirm calls the registered OnDeleteListener and then
 * closes the dialog, while cancel only closes it; an ad is also loaded into a frame of the layout
 * when the view is set up.
 */
package app.notebook.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.xd.calculator.smallwit.R

import app.ad.util.AdHelper
import app.base.dialog.BaseDialog

class NotebookDeleteDialog(mcontext: Context) : BaseDialog(mcontext) {
    private var listener: OnDeleteListener? = null
    fun setOnDeleteListener(onClickListener: OnDeleteListener) {
        listener = onClickListener
    }

    override fun initView() {
        AdHelper.singleClick(findViewById<TextView>(R.id.notebook_delete_sure)) {
            // The listener is optional; if none was set, confirming only dismisses the dialog.
            listener?.delete()
            dismiss()
        }
        AdHelper.singleClick(findViewById<TextView>(R.id.notebook_delete_cancel)) { dismiss() }

        // This cast requires the dialog to have been created with an Activity context.
        AdHelper.showAd(
            mContext as Activity,
            findViewById<FrameLayout>(R.id.fl_ad_select_temperature),
            1
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.notebook_delete_dialog_layout
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    interface OnDeleteListener {
        fun delete()
    }
}
