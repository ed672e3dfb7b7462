/*
 * Binds history rows of two types: type 1 records get formula, result and a selection box, and
 * type 2 headers keep their layout as inflated. setEditMode only flips a flag that later binds
 * read, so the caller must refresh the rows to show the change.
 */
package app.adapter.history

import android.app.Activity
import com.calc.bean.HistoryBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.calculator.smallwit.R

/** History rows (formula and result) and the header row; in edit mode each record shows its check box. */
class HistoryAdapter(activity: Activity, list: MutableList<HistoryBean>) :
    BaseMultiItemQuickAdapter<HistoryBean, BaseViewHolder>(list) {

    private var editing = false

    init {
        addItemType(1, R.layout.item_history)
        addItemType(2, R.layout.item_history_head)
    }

    /** The popup passes whether the next tap on its edit button enters edit mode, so false means editing. */
    fun setEditMode(canEdit: Boolean) {
        editing = !canEdit
    }

    override fun convert(holder: BaseViewHolder, item: HistoryBean) {
        if (item.itemType != 1) return
        holder.setText(R.id.tv_formula, item.formula)
        holder.setText(R.id.tv_result, item.result)
        // The box is gone outside edit mode, so it takes no space; a null isSelected binds as
        // unchecked.
        holder.setGone(R.id.cb_select, !editing)
        holder.getView<android.widget.CheckBox>(R.id.cb_select).isChecked = item.isSelected == true
    }
}
