/*
 * Builds the multi-select history popup. show creates empty view refs, flags and a list, and hands
 * them all to a PopupInitializer that fills the view refs when the layout is inflated. It then
 * stores the resulting window in popup.
 */
package app.calc.scientific.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calc.bean.HistoryBean
import kotlin.jvm.internal.Ref
import app.adapter.history.HistoryAdapter
import app.popup.base.BasePopupWindow
import com.xd.calculator.smallwit.R

object HistorySelectPopup {

    /**
     * Holds only the most recently shown window; DeleteAction dismisses whatever is stored here.
     */
    @SuppressLint("StaticFieldLeak")
    var popup: BasePopupWindow? = null

    /** 历史多选弹窗 */
    fun show(activity: Activity, idx:Int, type: Int): BasePopupWindow {
        val rlSelectAll = Ref.ObjectRef<RelativeLayout>()
        val tvSelectNum = Ref.ObjectRef<TextView>()
        val tvEdit = Ref.ObjectRef<TextView>()
        val tvBack = Ref.ObjectRef<TextView>()
        val cbAll = Ref.ObjectRef<CheckBox>()
        val rvHistory = Ref.ObjectRef<RecyclerView>()
        val canEdit = Ref.BooleanRef()
        // True means the next edit tap enters edit mode.
        canEdit.element = true
        val list = arrayListOf<HistoryBean>()
        val historyAdapter = Ref.ObjectRef<HistoryAdapter>()
        val isAllSelected = Ref.BooleanRef()
        popup =
            BasePopupWindow(activity, PopupInitializer(rlSelectAll, cbAll, tvSelectNum, rvHistory, tvEdit, tvBack, activity, isAllSelected, list, type, canEdit, historyAdapter), R.layout.popup_history_select, idx)
        return popup!!
    }


}
