/*
 * Wires up the history popup's views and keeps its list in step with the history repositories.
 * initView resolves the view refs, fills the ad container, attaches the back, edit and select-all
 * listeners and calls refresh. refresh sets the button state from the record count and then calls
 * reloadList, which rebuilds the shared historyList in place and updates the adapter. The same Ref
 * objects and list are shared with DeleteAction, DeleteConfirmCallback and HistoryClickListener,
 * so changes made by any of them are seen by the others.
 */
package app.calc.scientific.ui

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calc.bean.HistoryBean
import kotlin.jvm.internal.Ref
import app.ad.util.AdHelper
import com.xd.calculator.smallwit.R
import app.popup.base.BasePopupWindow
import app.adapter.history.HistoryAdapter
import app.data.db.HistoryRepository
import app.data.db.ScienceHistoryRepository

class PopupInitializer(private val rlSelectAll: Ref.ObjectRef<RelativeLayout>, private val cbAll: Ref.ObjectRef<CheckBox>, private val tvSelectNum: Ref.ObjectRef<TextView>, private val rvHistory: Ref.ObjectRef<RecyclerView>, private val tvEdit: Ref.ObjectRef<TextView>, private val tvBack: Ref.ObjectRef<TextView>, private val activity: Activity, private val isAllSelected: Ref.BooleanRef, private val historyList: MutableList<HistoryBean>, private val type: Int, private val canEdit: Ref.BooleanRef, private val adapter: Ref.ObjectRef<HistoryAdapter>) : BasePopupWindow.Initializer {
    override fun initView(view: View?) {
        rlSelectAll.element = view?.findViewById<View>(R.id.rl_select_all) as RelativeLayout?
        cbAll.element = view?.findViewById<View>(R.id.cb_all) as CheckBox?
        tvSelectNum.element = view?.findViewById<View>(R.id.tv_select_num) as TextView?
        rvHistory.element = view?.findViewById<View>(R.id.rv_history) as RecyclerView?
        tvEdit.element = view?.findViewById<View>(R.id.tv_edit) as TextView?
        tvBack.element = view?.findViewById<View>(R.id.tv_back) as TextView?
        val adFrameLayout = view?.findViewById<FrameLayout>(R.id.adFrameLayout)
        // The !! throws if the inflated layout has no adFrameLayout.
        AdHelper.fillContainer(activity, adFrameLayout!!)

        //列表
        rvHistory.element?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        //添加返回、删除点击监听
        tvBack.element?.setOnClickListener(View.OnClickListener {
            //返回、删除操作
            onBackClick(activity, tvBack, isAllSelected, historyList, cbAll, tvSelectNum, type, this, it)
        })
        //点击编辑、取消
        tvEdit.element?.setOnClickListener(View.OnClickListener {
            //切换编辑、取消操作
            onEditClick(activity, canEdit, tvEdit, tvBack, rlSelectAll, adapter, it)
        })
        //点击全选
        cbAll.element?.setOnClickListener(View.OnClickListener {
            toggleAll(isAllSelected, cbAll, historyList, tvSelectNum, tvBack, adapter, it)
        })
        // Initial load; later loads come from DeleteConfirmCallback after deletions.
        refresh()
    }

    fun refresh() {
        val list: MutableList<HistoryBean>
        // Any type other than 0 reads the science repository here, whereas DeleteConfirmCallback
        // deletes nothing for such types.
        if (type == 0) {
            list = HistoryRepository.queryAll()
        } else {
            list = ScienceHistoryRepository.queryAll()
        }
        Log.e("historyList ", list.toString())
        // With no records, editing is disabled and the buttons fall back to the non-edit labels,
        // so the back button only dismisses.
        if (list.size <= 0) {
            tvEdit.element?.isEnabled = false
            tvBack.element?.isEnabled = true
            tvEdit.element?.text = "编辑"
            tvBack.element?.text = "返回"
            rlSelectAll.element?.visibility = View.GONE
        } else {
            tvEdit.element?.isEnabled = true
        }
        reloadList()
    }

    /**
     * 重载历史列表数据.
     */
    fun reloadList() {

        // Cleared and refilled in place because the adapter is constructed with this same list
        // object.
        historyList.clear()
        val list: MutableList<HistoryBean>
        if (type == 0) {
            list = HistoryRepository.queryAll()
        } else {
            list = ScienceHistoryRepository.queryAll()

        }
        // Reversed so the last record returned by queryAll comes first; with records A, B, C the
        // list becomes C, extra bean, B, A after the insert below.
        list.reverse()
        if (list.isNotEmpty()) {
            val historyBeanHead = HistoryBean(2, -2, "", "", -2L, false)
            list.add(1, historyBeanHead)
        }
        historyList.addAll(list)
        // The adapter is created once and attached to the RecyclerView; later reloads just notify
        // it.
        if (adapter.element == null) {
            adapter.element = HistoryAdapter(activity, historyList)
            rvHistory.element?.adapter = adapter.element
        } else {
            adapter.element?.notifyDataSetChanged()
        }
        // A new HistoryClickListener is set on each reload.
        adapter.element?.setOnItemClickListener(
            HistoryClickListener(
                isAllSelected, historyList, cbAll, tvBack, tvSelectNum
            )
        )

    }

    companion object {



        /* 全选 */
        fun  toggleAll(isAllSelected: Ref.BooleanRef, cbAll: Ref.ObjectRef<CheckBox>, historyList: MutableList<HistoryBean>, tvSelectNum: Ref.ObjectRef<TextView>, tvBack: Ref.ObjectRef<TextView>, adapter: Ref.ObjectRef<HistoryAdapter>, view: View?) {
            // Flips the stored flag rather than reading the checkbox, then forces the checkbox to
            // match.
            isAllSelected.element = !isAllSelected.element

            Log.e("全选",isAllSelected.element.toString())
            cbAll.element?.isChecked = isAllSelected.element
            if (isAllSelected.element) {
                if (historyList.isNotEmpty()) {
                    // Only entries with itemType 1 are counted, although the loop below flags
                    // every entry, the inserted one included.
                    tvSelectNum.element?.text = "已选择" + historyList.count { it.itemType == 1 } + "项"
                } else {
                    tvSelectNum.element?.text = "已选择0项"
                }
                tvBack.element?.isEnabled = true
            } else {
                tvSelectNum.element?.text = "已选择0项"
                tvBack.element?.isEnabled = false
            }
            for (s in historyList) {
                s.isSelected = isAllSelected.element
            }
            adapter.element?.notifyDataSetChanged()
        }


        /* 返回、删除 */
        fun  onBackClick(activity: Activity, tvBack: Ref.ObjectRef<TextView>, isAllSelected: Ref.BooleanRef, historyList: MutableList<HistoryBean>, cbAll: Ref.ObjectRef<CheckBox>, tvSelectNum: Ref.ObjectRef<TextView>, type: Int, popup: PopupInitializer, view: View?) {
            // The delete or back logic runs through AdHelper.runAction, with DeleteAction as the
            // action.
            AdHelper.runAction(activity, DeleteAction(tvBack, activity, isAllSelected, historyList, cbAll, tvSelectNum, type,  popup))
        }

        /* 编辑、取消 */
        fun  onEditClick(activity: Activity, canEdit: Ref.BooleanRef, tvEdit: Ref.ObjectRef<TextView>, tvBack: Ref.ObjectRef<TextView>, rlSelectAll: Ref.ObjectRef<RelativeLayout>, adapter: Ref.ObjectRef<HistoryAdapter>, view: View?) {

            AdHelper.runAction(activity) {

                // canEdit true means not yet editing, so the labels switch to 取消 and 删除 and the
                // select-all row is shown.
                if (canEdit.element) {
                    //编辑
                    tvEdit.element?.text = "取消"
                    tvBack.element?.text = "删除"
                    rlSelectAll.element?.visibility = View.VISIBLE
                } else {
                    //取消
                    tvEdit.element?.text = "编辑"
                    tvBack.element?.text = "返回"
                    tvBack.element?.isEnabled = true
                    rlSelectAll.element?.visibility = View.GONE
                }
                // The flag is flipped before setEditMode, so the adapter receives false right
                // after entering edit mode and true after leaving it.
                canEdit.element = !canEdit.element
                adapter.element?.setEditMode(canEdit.element)
                adapter.element?.notifyDataSetChanged()
            }
        }
    }
}
