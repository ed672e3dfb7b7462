/*
 * A deletion confirmation built on ConfirmDialog with an empty title.
 */
package app.dialog.sheet

import android.app.Activity
import common.dialog.core.ConfirmDialog

/** Confirms deleting history records. */
class ActionSheetDialog(activity: Activity) : ConfirmDialog(activity, "", "确定删除所选记录吗？") {

    interface OnConfirm {
        fun onConfirm()
    }

    interface OnConfirmListener : OnConfirm

    fun setOnConfirmListener(listener: OnConfirm) {
        // Stores a bound reference; a later call replaces the earlier action.
        confirmAction = listener::onConfirm
    }
}
