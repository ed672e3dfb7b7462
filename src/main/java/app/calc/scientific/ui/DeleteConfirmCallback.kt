/*
 * Performs the deletion once the user confirms the action sheet. In select-all mode it wipes the
 * whole repository chosen by type; otherwise it deletes each entry whose isSelected flag is set,
 * looking each one up by id. Both paths first reset the select-all checkbox, the count label and
 * the delete button. They then call PopupInitializer.refresh to requery the repository and rebuild
 * the shared list.
 */
package app.calc.scientific.ui

import android.text.TextUtils
import android.widget.CheckBox
import android.widget.TextView
import com.calc.bean.HistoryBean
import kotlin.jvm.internal.Ref
import app.dialog.sheet.ActionSheetDialog
import app.data.db.HistoryRepository
import app.data.db.ScienceHistoryRepository

class DeleteConfirmCallback(private val isAllSelected: Ref.BooleanRef,
                            private val historyList: MutableList<HistoryBean>,
                            private val cbAll: Ref.ObjectRef<CheckBox>,
                            private val tvSelectNum: Ref.ObjectRef<TextView>,
                            private val tvBack: Ref.ObjectRef<TextView>,
                            private val type: Int,
                            private val popup: PopupInitializer) : ActionSheetDialog.OnConfirm {
    override fun onConfirm() {
        if (isAllSelected.element) {
            // An empty list skips everything, including the UI reset.
            if (historyList.size > 0) {
                var ids = ""
                for (s in historyList) {
                    ids += s.id.toString() + ","
                }
                cbAll.element?.isChecked = false
                tvSelectNum.element?.text = "已选择0项"
                tvBack.element?.isEnabled = false
                // Type 0 uses HistoryRepository, 1 uses ScienceHistoryRepository; any other type
                // deletes nothing but still refreshes.
                when (type) {
                    0 -> {
                        HistoryRepository.deleteAll()
                    }

                    1 -> {
                        ScienceHistoryRepository.deleteAll()
                    }
                }
                popup.refresh()
            }

        } else {

            if (historyList.size > 0) {

                // Selected ids are joined into one string, e.g. ids 3 and 7 give "3,7,", so
                // splitting yields "3", "7" and a trailing empty piece that the empty check below
                // skips.
                var ids = ""
                for (s in historyList) {
                    // A null isSelected throws here.
                    if (s.isSelected!!) {
                        ids += s.id.toString() + ","
                    }
                }
                cbAll.element?.isChecked = false
                tvSelectNum.element?.text = "已选择0项"
                tvBack.element?.isEnabled = false
                if (!TextUtils.isEmpty(ids)) {
                    val split = ids.split(",")
                    // The loop walks the split id strings, not historyList, so refresh clearing
                    // and refilling historyList inside the loop does not disturb it.
                    for (s in split) {
                        if (!TextUtils.isEmpty(s)) {
                            when (type) {
                                0 -> {
                                    // findById takes the id as a string; a missing record throws
                                    // on the !! assertion.
                                    HistoryRepository.delete(HistoryRepository.findById(s)!!)
                                }

                                1 -> {
                                    ScienceHistoryRepository.delete(ScienceHistoryRepository.findById(s)!!)
                                }
                            }
                            popup.refresh()
                        }
                    }

                }
            }

        }
    }

}
