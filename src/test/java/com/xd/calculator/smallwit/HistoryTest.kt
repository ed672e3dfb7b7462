/*
 * Checks the two views of saved calculations: the popup opened from the calculator's history key,
 * and HistoryActivity. The popup test builds history by pressing keys, then uses edit mode to
 * select rows and delete them through a confirm dialog, comparing the rows shown with
 * HistoryRepository. The activity test seeds HistoryRepository and ScienceHistoryRepository
 * directly and shows that the "type" extra chooses which store is listed. Both read the list
 * through its laid-out children, so they see only rows the RecyclerView has actually laid out.
 */
package com.xd.calculator.smallwit

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calc.scientific.ui.HistorySelectPopup
import app.data.db.ScienceHistoryRepository
import app.data.db.HistoryRepository
import com.calc.bean.HistoryBean
import com.com.seldavex.wiasud.history.HistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The fixed 360×800 dp screen gives the list room to lay out every row the tests expect as a
 * child.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class HistoryTest {

    /** Results of the list's rows as shown, "-" for the header row. */
    private fun rows(root: View): List<String> {
        val list = root.findViewById<RecyclerView>(R.id.rv_history)
        // Rows without a tv_result view map to "-", which marks the header row between the newest
        // result and the older ones.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView?>(R.id.tv_result)?.text?.toString() ?: "-" }
    }

    private fun View.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun confirm() {
        // Confirms the dialog that opened last; every delete here goes through such a dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        idle()
    }

    @Test
    fun popupListsNewestFirstAndDeletesSelectedOrAll() {
        val a = openCalculator()
        a.press(R.id.calc_btn_1, R.id.calc_btn_add, R.id.calc_btn_1, R.id.calc_btn_equal,
            R.id.calc_btn_2, R.id.calc_btn_add, R.id.calc_btn_2, R.id.calc_btn_equal,
            R.id.calc_btn_3, R.id.calc_btn_add, R.id.calc_btn_3, R.id.calc_btn_equal, R.id.calc_btn_history)
        // The popup is reached through HistorySelectPopup's static field, which holds the one
        // shown most recently.
        var popup = HistorySelectPopup.popup!!
        var v = popup.contentView
        assertTrue(popup.isShowing)
        // Newest first: 3+3 = 6 on top, then the header row, then 4 and 2.
        assertEquals(listOf("6", "-", "4", "2"), rows(v))
        assertEquals("3+3=", v.findViewById<RecyclerView>(R.id.rv_history).getChildAt(0).findViewById<TextView>(R.id.tv_formula).text)
        assertEquals(0, v.findViewById<FrameLayout>(R.id.adFrameLayout).childCount)

        // Outside edit mode a tap selects nothing.
        v.findViewById<RecyclerView>(R.id.rv_history).getChildAt(2).performClick()
        // Edit mode relabels the two buttons as cancel and delete and shows select-all with a
        // count of zero, which shows the earlier tap selected nothing.
        v.tap(R.id.tv_edit)
        assertEquals("取消", v.text(R.id.tv_edit))
        assertEquals("删除", v.text(R.id.tv_back))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.rl_select_all).visibility)
        assertEquals("已选择0项", v.text(R.id.tv_select_num))
        val row = v.findViewById<RecyclerView>(R.id.rv_history).getChildAt(2)
        row.performClick()
        idle()
        assertEquals("已选择1项", v.text(R.id.tv_select_num))
        assertTrue(v.findViewById<RecyclerView>(R.id.rv_history).getChildAt(2).findViewById<CheckBox>(R.id.cb_select).isChecked)
        v.tap(R.id.tv_back)
        confirm()
        // Deleting the selected 4 leaves 6 and 2; the repository lists oldest first, so its order
        // is the reverse.
        assertEquals(listOf("6", "-", "2"), rows(v))
        assertEquals(listOf("2", "6"), HistoryRepository.queryAll().map { it.result })

        // 取消, then 返回 closes; reopened, the popup shows the same two.
        v.tap(R.id.tv_edit)
        assertEquals("返回", v.text(R.id.tv_back))
        v.tap(R.id.tv_back)
        assertFalse(popup.isShowing)
        a.press(R.id.calc_btn_history)
        // A reopened popup is a new instance, so the field is read again.
        popup = HistorySelectPopup.popup!!
        v = popup.contentView
        assertEquals(listOf("6", "-", "2"), rows(v))

        v.tap(R.id.tv_edit)
        v.tap(R.id.cb_all)
        // Select-all counts only result rows, two here, not the header.
        assertEquals("已选择2项", v.text(R.id.tv_select_num))
        v.tap(R.id.tv_back)
        confirm()
        assertEquals(emptyList<String>(), rows(v))
        assertTrue(HistoryRepository.queryAll().isEmpty())
        // With no rows left even the header is gone, and edit is disabled, leaving only the back
        // action.
        assertFalse(v.findViewById<View>(R.id.tv_edit).isEnabled)
        assertEquals("返回", v.text(R.id.tv_back))
    }

    @Test
    fun historyActivityListsTheStoreOfItsTypeAndClearsIt() {
        (1..3).forEach { HistoryRepository.insert(HistoryBean(1, it, "$it+$it=", "${it * 2}", 0L, false)) }
        ScienceHistoryRepository.insert(HistoryBean(1, 1, "9×9=", "81", 0L, false))
        val ctx = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(HistoryActivity::class.java, Intent(ctx, HistoryActivity::class.java)).setup().get()
        idle()
        val root = a.window.decorView
        // The default type lists HistoryRepository alone, newest first and with no header row; the
        // science entry stays out.
        assertEquals(listOf("6", "4", "2"), rows(root))
        assertEquals(View.GONE, a.findViewById<View>(R.id.rl_empty).visibility)
        // Clearing asks once, then swaps the list for the empty view and empties the store, so a
        // fresh screen also opens empty.
        root.tap(R.id.tv_delete)
        confirm()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.rl_empty).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_history).visibility)
        assertTrue(HistoryRepository.queryAll().isEmpty())

        val again = Robolectric.buildActivity(HistoryActivity::class.java, Intent(ctx, HistoryActivity::class.java)).setup().get()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.rl_empty).visibility)
        // Type 1 selects ScienceHistoryRepository, which holds only the 9×9 entry.
        val other = Robolectric.buildActivity(HistoryActivity::class.java,
            Intent(ctx, HistoryActivity::class.java).putExtra("type", 1)).setup().get()
        idle()
        assertEquals(listOf("81"), rows(other.window.decorView))
    }
}
