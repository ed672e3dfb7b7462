/*
 * Walks the home tiles and the two health calculators they open, entering values through the real
 * EditTexts and pickers and reading back results and toasts. Screens are opened with openFromHome,
 * so each starts from the intent its tile produced. Every tap is followed by 600 ms of main-looper
 * time, so posted and briefly delayed work finishes before the next assertion. Each picker is a
 * dialog holding a RecyclerView, and clicking an item stores the choice and dismisses the dialog.
 */
package com.xd.calculator.smallwit

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notebook.dialog.BodyFatWarningDialog
import app.web.ui.activity.WebViewActivity
import com.com.calculator.ui.health.CalorieCalculatorActivity
import com.com.calculator.ui.health.HeightActivity
import com.com.seldavex.wiasud.history.HomeTopActivity
import com.com.seldavex.wiasud.history.PasswordListActivity
import com.com.seldavex.wiasud.settings.DecimalPlacesActivity
import com.seldavex.wiasud.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Shadows the shared idle with one that also advances the clock 600 ms, running tasks posted
     * with delays up to that long.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Clears earlier toasts first, so the text returned belongs to this tap alone.
     */
    private fun Activity.toastOf(id: Int): String {
        ShadowToast.reset()
        tap(id)
        return ShadowToast.getTextOfLatestToast()
    }

    /** Opens the picker by its row and taps the item at [position]. */
    private fun Activity.pick(rowId: Int, title: String, position: Int) {
        tap(rowId)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(title, dialog.findViewById<TextView>(R.id.tv_select_unit).text.toString())
        // The title check makes sure the right picker opened before its item is clicked and the
        // dialog is expected to close.
        dialog.findViewById<RecyclerView>(R.id.rcv_cly).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun homeTilesOpenTheirScreens() {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        idle()
        // Each tile is tapped on the same main screen and its recorded intent is kept in order, so
        // index 5 is the record-query tile and indices 2 to 4 are the calorie, height and password
        // screens.
        val opened = listOf(
            R.id.iv_mine to DecimalPlacesActivity::class.java,
            R.id.ll_home_top to HomeTopActivity::class.java,
            R.id.iv_bmijs to CalorieCalculatorActivity::class.java,
            R.id.iv_wish to HeightActivity::class.java,
            R.id.iv_dustbin to PasswordListActivity::class.java,
            R.id.tv_beian to WebViewActivity::class.java,
        ).map { (id, cls) ->
            main.tap(id)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(cls.name, intent.component!!.className)
            intent
        }
        // The record tile opens the web screen with its address in the "url" extra.
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", opened[5].getStringExtra("url"))

        for ((intent, title) in opened.subList(2, 5).zip(listOf("卡路里计算", "标准身材", "密码本"))) {
            val page = Robolectric.buildActivity(
                Class.forName(intent.component!!.className) as Class<Activity>, intent
            ).setup().get()
            // Each screen's title is the third child of its rl_top bar.
            assertEquals(title, (page.findViewById<ViewGroup>(R.id.rl_top).getChildAt(2) as TextView).text.toString())
        }
    }

    @Test
    fun calorieGivesTheExampleResult() {
        val a = openFromHome(R.id.iv_bmijs, CalorieCalculatorActivity::class.java)
        a.type(R.id.et_height, "175")
        a.type(R.id.et_weight, "70")
        a.type(R.id.et_old, "30")
        a.type(R.id.et_yw, "90")
        // Level 0 and sex 0 pick the first item of each list, which reads as sedentary and male.
        a.pick(R.id.rl_select_dj, "运动量等级", 0)
        a.pick(R.id.rl_select_sex, "性别", 0)
        assertEquals("无运动习惯者/久坐族", a.text(R.id.tv_select_dj))
        assertEquals("男", a.text(R.id.tv_select_sex))
        a.tap(R.id.bt_js)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_result).visibility)
        assertEquals("23.03%", a.text(R.id.tv_ber_value))
        // BMR 1648.75 equals 10×70 + 6.25×175 − 5×30 + 5, and the calorie figure 1978.50 is
        // 1648.75×1.2 for level 0.
        assertEquals("1648.75大卡", a.text(R.id.tv_bmr_value))
        assertEquals("1978.50大卡", a.text(R.id.tv_kll_value))

        // Women: other constants; level 2 multiplies by 1.55.
        a.pick(R.id.rl_select_dj, "运动量等级", 2)
        a.pick(R.id.rl_select_sex, "性别", 1)
        a.tap(R.id.bt_js)
        assertEquals("37.10%", a.text(R.id.tv_ber_value))
        // The women's BMR is 166 lower at 1482.75, and 1482.75×1.55 = 2298.2625, shown as 2298.26.
        assertEquals("1482.75大卡", a.text(R.id.tv_bmr_value))
        assertEquals("2298.26大卡", a.text(R.id.tv_kll_value))
    }

    @Test
    fun calorieRejectsBadInputInOrderAndResets() {
        val a = openFromHome(R.id.iv_bmijs, CalorieCalculatorActivity::class.java)
        // With every field empty, the first check fails before any number is parsed.
        assertEquals("条件不足！", a.toastOf(R.id.bt_js))
        a.type(R.id.et_height, ".")
        a.type(R.id.et_weight, "0")
        a.type(R.id.et_old, "151")
        a.type(R.id.et_yw, "101")
        // "." fails parsing, so the number-format toast comes before any range check.
        assertEquals("输入的数字不合法！", a.toastOf(R.id.bt_js))
        a.type(R.id.et_height, "49")
        // Checks run in the order height, weight, age, waist, level, sex, and each fix moves the
        // toast on to the next; heights 49 and 301 both fall outside the accepted range.
        assertEquals("请输入正常的身高！", a.toastOf(R.id.bt_js))
        a.type(R.id.et_height, "301")
        assertEquals("请输入正常的身高！", a.toastOf(R.id.bt_js))
        a.type(R.id.et_height, "175")
        // Weight 0, age 151 and waist 101 are each rejected in turn once the field before them is
        // valid.
        assertEquals("请输入正常的体重！", a.toastOf(R.id.bt_js))
        a.type(R.id.et_weight, "70")
        assertEquals("请输入正常的年龄！", a.toastOf(R.id.bt_js))
        a.type(R.id.et_old, "30")
        assertEquals("请输入正常的腰围！", a.toastOf(R.id.bt_js))
        // Waist 20 passes its own range check, so the next thing missing is the level.
        a.type(R.id.et_yw, "20")
        assertEquals("请选择运动等级！", a.toastOf(R.id.bt_js))
        a.pick(R.id.rl_select_dj, "运动量等级", 1)
        assertEquals("请选择性别！", a.toastOf(R.id.bt_js))
        a.pick(R.id.rl_select_sex, "性别", 0)

        // Waist 20 and weight 70 give a negative fat mass: the dialog, no result.
        a.tap(R.id.bt_js)
        // The warning comes as a BodyFatWarningDialog, and the result panel stays hidden.
        assertTrue(ShadowDialog.getLatestDialog().let { it is BodyFatWarningDialog && it.isShowing })
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)

        a.type(R.id.et_yw, "90")
        a.tap(R.id.bt_js)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_result).visibility)
        // Reset hides the result and empties the pickers and fields, so the level must be chosen
        // again even after the numbers are re-entered.
        a.tap(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
        assertEquals("", a.text(R.id.tv_select_dj) + a.text(R.id.tv_select_sex) + a.text(R.id.et_height))
        assertEquals("条件不足！", a.toastOf(R.id.bt_js))
        a.type(R.id.et_height, "175")
        a.type(R.id.et_weight, "70")
        a.type(R.id.et_old, "30")
        a.type(R.id.et_yw, "90")
        assertEquals("请选择运动等级！", a.toastOf(R.id.bt_js))
    }

    @Test
    fun heightGivesStandardFigureInCmAndInches() {
        val a = openFromHome(R.id.iv_wish, HeightActivity::class.java)
        a.type(R.id.et_height, "170")
        a.tap(R.id.bt_js)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_result).visibility)
        // For 170 cm the standard weight is (170 − 100)×0.9 = 63.00 kg and the waist is 170×0.37 =
        // 62.90 cm.
        assertEquals("63.00kg", a.text(R.id.tv_bz_weight))
        assertEquals("62.90cm", a.text(R.id.tv_bz_yw))
        assertEquals("52.00cm", a.text(R.id.tv_bz_dt))

        // Picking the second unit switches to inches and relabels the height field.
        a.pick(R.id.rl_select_unit, "选择单位", 1)
        assertEquals("英寸", a.text(R.id.tv_select_unit))
        assertEquals("in", a.text(R.id.tv_height_unit))
        a.type(R.id.et_height, "65")
        a.tap(R.id.bt_js)
        // 65 in is 165.1 cm, giving (165.1 − 100)×0.9 = 58.59 kg.
        assertEquals("58.59kg", a.text(R.id.tv_bz_weight))

        a.tap(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
        assertEquals("", a.text(R.id.et_height))
        // Reset also returns the unit to centimetres.
        assertEquals("厘米", a.text(R.id.tv_select_unit))
        a.type(R.id.et_height, "65")
        a.tap(R.id.bt_js)
        // So 65 now means 65 cm, which passes the range check, and (65 − 100)×0.9 gives −31.50 kg.
        assertEquals("-31.50kg", a.text(R.id.tv_bz_weight))
    }

    @Test
    fun heightRejectsBadInput() {
        val a = openFromHome(R.id.iv_wish, HeightActivity::class.java)
        assertEquals("条件不足！", a.toastOf(R.id.bt_js))
        // Each input is tried on its own: "." fails parsing, while 49 and 251 fail the height
        // range.
        for ((input, toast) in listOf(".", "49", "251").zip(listOf("输入的数字不合法！", "请输入正常的身高！", "请输入正常的身高！"))) {
            a.type(R.id.et_height, input)
            assertEquals(toast, a.toastOf(R.id.bt_js))
        }
        // No attempt reached a result.
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
    }
}
