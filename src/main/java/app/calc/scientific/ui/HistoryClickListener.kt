/*
 * The Ref holders wrap state and views owned by the code that created this listener. isAllSelected
 * set here is seen there too, and the views are read through them at tap time.
 */
package app.calc.scientific.ui

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.calc.bean.HistoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlin.jvm.internal.Ref

/**
 * A tap on a history row in edit mode (the back button then reads 删除) selects or deselects it, and keeps
 * the count, the select-all box and the delete button in step.
 */
class HistoryClickListener(
    private val isAllSelected: Ref.BooleanRef,
    private val historyList: MutableList<HistoryBean>,
    private val cbAll: Ref.ObjectRef<CheckBox>,
    private val tvBack: Ref.ObjectRef<TextView>,
    private val tvSelectNum: Ref.ObjectRef<TextView>
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = historyList[position]
        // Header rows and taps outside delete mode change nothing; the test compares the button's
        // exact text.
        if (tvBack.element?.text.toString() != "删除" || item.itemType != 1) return
        item.isSelected = item.isSelected != true
        val records = historyList.filter { it.itemType == 1 }
        val selected = records.count { it.isSelected == true }
        // With 3 records all selected this is true; deselecting one leaves 2 of 3 and makes it
        // false.
        isAllSelected.element = selected == records.size
        // The header row follows the select-all state, so a partial delete never looks it up.
        historyList.filter { it.itemType != 1 }.forEach { it.isSelected = isAllSelected.element }
        cbAll.element?.isChecked = isAllSelected.element
        // With two selected the label reads 已选择2项.
        tvSelectNum.element?.text = "已选择" + selected + "项"
        tvBack.element?.isEnabled = selected > 0
        adapter.notifyItemChanged(position)
    }
}
