/*
 * Handles a tap on the back/delete button of the history popup. When the button currently reads
 * 删除, it shows an ActionSheetDialog whose confirmation runs DeleteConfirmCallback with the same
 * shared selection refs and popup. Otherwise it dismisses the window stored in HistorySelectPopup.
 */
package app.calc.scientific.ui

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import com.calc.bean.HistoryBean
import kotlin.jvm.internal.Ref
import app.dialog.sheet.ActionSheetDialog

class DeleteAction(private val tvBack: Ref.ObjectRef<TextView>,
                   private val activity: Activity,
                   private val isAllSelected: Ref.BooleanRef,
                   private val historyList: MutableList<HistoryBean>,
                   private val cbAll: Ref.ObjectRef<CheckBox>,
                   private val tvSelectNum: Ref.ObjectRef<TextView>,
                   private val type: Int,
                   private val popup: PopupInitializer) : () -> Unit {
    override fun invoke() {
        // The label is the only mode signal here; onEditClick sets it to 删除 in edit mode and 返回
        // when leaving it.
        if (tvBack.element?.text.toString() == "删除") {
            //删除

            val dialog = ActionSheetDialog(activity)
            dialog.setOnConfirmListener(DeleteConfirmCallback(isAllSelected, historyList, cbAll, tvSelectNum, tvBack, type, popup))
            dialog.show()
        } else {
            //返回
            HistorySelectPopup.popup?.dismiss()
        }
    }
}
