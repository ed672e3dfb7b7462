/*
 * A ConfirmDialog with an empty title whose message is picked by mode from a fixed list, and whose
 * confirm action comes from a Callback.
 */
package common.ui.dialog

import android.content.Context
import common.dialog.core.ConfirmDialog

/**
 * The account confirmations of the settings screen: mode 0 asks to unregister, mode 1 asks once more,
 * mode 2 asks to delete the personal information.
 */
class AccountConfirmDialog(context: Context, mode: Int = 2) : ConfirmDialog(context, "", messages[mode]) {

    interface Callback {
        fun onConfirm()
    }

    /**
     * Stores a bound reference to onConfirm, replacing any earlier action.
     */
    fun setCallback(callback: Callback) {
        confirmAction = callback::onConfirm
    }

    companion object {
        /**
         * mode indexes this array, so a value outside 0..2 throws at construction.
         */
        private val messages = arrayOf(
            "确定要注销账号吗？",
            "注销后账号数据将被清除且无法恢复，确定注销吗？",
            "确定删除个人信息并撤销协议吗？"
        )
    }
}
