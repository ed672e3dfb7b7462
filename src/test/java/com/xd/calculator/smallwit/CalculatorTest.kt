/*
 * Drives the calculator screen through its real key views under Robolectric and checks the
 * display, the formula line, the saved history and the side effects of keys. Every test reaches
 * the screen through openCalculator, which starts the main tab screen, taps the home tile and
 * builds whichever activity the recorded intent names. Keys are clicked one at a time, with the
 * main looper drained after each, so work the screen posts runs before the next key. Settings
 * changed through AppSettings take effect on the screen that is already open, and
 * HistoryRepository is read back to see what each "=" stored.
 */
package com.xd.calculator.smallwit

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.db.HistoryRepository
import app.settings.prefs.AppSettings
import com.com.seldavex.wiasud.history.HomeTopActivity
import com.seldavex.wiasud.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Opens the calculator as the user does: the home screen's top tile starts HomeTopActivity. */
fun openCalculator(): HomeTopActivity = openFromHome(R.id.ll_home_top, HomeTopActivity::class.java)

/** Taps [tile] on the home tab and starts the screen it asks for, which must be [screen]. */
fun <T : Activity> openFromHome(tile: Int, screen: Class<T>): T {
    // setup() takes the activity through create, start and resume, so the home tab's views exist
    // before the tile is clicked.
    val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
    main.findViewById<View>(tile).performClick()
    idle()
    // The tile only asks for a new screen, and Robolectric records the intent instead of starting
    // it, so the intent is read back here.
    val next = shadowOf(main).nextStartedActivity
    assertEquals(screen.name, next.component!!.className)
    // Building the target from the recorded intent keeps its extras; the trailing idle runs the
    // work the new screen posts while it starts.
    return Robolectric.buildActivity(screen, next).setup().get().also { idle() }
}

/**
 * Runs every task already due on the paused main looper; tasks posted with a delay stay queued
 * until the clock is advanced with idleFor.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Idling after each click, not once at the end, lets each key's posted display update finish
 * before the next key acts on the state.
 */
fun Activity.press(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick(); idle() }

fun Activity.shown(): String = findViewById<TextView>(R.id.et_ca_input).text.toString()

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    // Maps each character to its key: operators, ".", "=", "(" and "%" have fixed ids, and any
    // other character, a digit in every use here, is looked up by the resource name calc_btn_
    // followed by that character.
    private fun Activity.type(keys: String) = keys.forEach {
        press(when (it) {
            '+' -> R.id.calc_btn_add; '-' -> R.id.calc_btn_sub; '×' -> R.id.calc_btn_mul
            '÷' -> R.id.calc_btn_div; '.' -> R.id.calc_btn_decimal; '=' -> R.id.calc_btn_equal
            '(' -> R.id.calc_btn_brackets; '%' -> R.id.calc_btn_percent
            else -> resources.getIdentifier("calc_btn_$it", "id", packageName)
        })
    }

    @Test
    fun keysEvaluateWithPrecedenceAndSaveTheResult() {
        val a = openCalculator()
        a.type("12+3×4")
        assertEquals("12+3×4", a.shown())
        // While an expression is being typed, the input line uses the text_grey colour.
        assertEquals(a.getColor(R.color.text_grey), a.findViewById<TextView>(R.id.et_ca_input).currentTextColor)
        a.type("=")
        // 12+3×4 gives 24, not 60, so multiplication binds before addition.
        assertEquals("24", a.shown())
        assertEquals("12+3×4=", a.findViewById<TextView>(R.id.tv_ca_formula).text.toString())
        assertEquals(listOf("12+3×4= 24"), HistoryRepository.queryAll().map { "${it.formula} ${it.result}" })
        // Saved rows get ids in save order, starting at 1.
        assertEquals(1, HistoryRepository.queryAll()[0].id)
        // A second "=" right after a result does nothing.
        a.type("=")
        assertEquals(1, HistoryRepository.queryAll().size)
        // An operator goes on from the result; brackets and percent; backspace and clear.
        a.type("×(1+1=")
        // 24×(1+1 gives 48: the operator carries on from the result, and "=" closes the open
        // bracket.
        assertEquals("48", a.shown())
        a.type("50%+1=")
        // 50% reads as 0.5, so 0.5+1 gives 1.5.
        assertEquals("1.5", a.shown())
        // Digits typed after a result start a new number, so "12" replaces 1.5 and erase removes
        // the 2, leaving "1".
        a.type("12")
        a.press(R.id.calc_btn_erase)
        assertEquals("1", a.shown())
        a.press(R.id.calc_btn_clear)
        assertEquals("", a.shown())
        assertEquals("", a.findViewById<TextView>(R.id.tv_ca_formula).text.toString())
        // Three results were stored, 24, 48 and 1.5; the repeated "=" added none.
        assertEquals(listOf(1, 2, 3), HistoryRepository.queryAll().map { it.id })
    }

    @Test
    fun resultsAreFormattedAndInvalidOnesCaught() {
        val a = openCalculator()
        a.type("1234567×1=")
        // Results are grouped in thousands with commas.
        assertEquals("1,234,567", a.shown())
        // 0-1234.5 gives a negative result, shown with its sign in front of the grouped digits.
        a.type("0-1234.5=")
        assertEquals("-1,234.5", a.shown())
        a.type("1÷0=")
        // Division by zero yields a text that ActionRunner.isInvalidResult recognises instead of a
        // number.
        assertTrue(utils.ActionRunner.isInvalidResult(a.shown()))
        a.type("2×(3=")
        // The unclosed bracket is closed on "=": 2×(3 gives 6.
        assertEquals("6", a.shown())
        a.type("2×=")
        // An operator with no right operand also ends in an invalid result.
        assertTrue(utils.ActionRunner.isInvalidResult(a.shown()))
        // Only 1,234,567, -1,234.5 and 6 were stored; the two invalid results were not saved.
        assertEquals(3, HistoryRepository.queryAll().size)
        a.type("10÷4=")
        assertEquals("2.5", a.shown())
        // Setting point to 2 fixes two decimals on later results: 10÷3 rounds to 3.33, and 10÷4 is
        // padded from 2.5 to 2.50.
        AppSettings.getInstance().point = 2
        a.type("10÷3=")
        assertEquals("3.33", a.shown())
        a.type("10÷4=")
        assertEquals("2.50", a.shown())
    }

    @Test
    fun scientificPagesFeedTheCalculator() {
        val a = openCalculator()
        // sin is pressed before its operand, and sin of 30 gives 0.5, so angles are taken in
        // degrees.
        a.press(R.id.calc_btn_sin)
        a.type("30=")
        assertEquals("0.5", a.shown())
        a.type("2")
        // X_2 squares the operand before it: 2 squared is 4.
        a.press(R.id.calc_btn_X_2)
        a.type("=")
        assertEquals("4", a.shown())
        // The advanced page re-enables "=" after a result, as the fragment's own keys do.
        a.press(R.id.calc_btn_X_2)
        a.type("=")
        assertEquals("16", a.shown())
        a.type("2")
        // 2 to the power 10 is 1024, and 1024 mod 7 leaves 2, since 7×146 = 1022.
        a.press(R.id.calc_btn_power)
        a.type("10")
        a.press(R.id.calc_btn_mod)
        a.type("7=")
        assertEquals("2", a.shown())
        // The cube root key before 27 gives 3.
        a.press(R.id.calc_btn_prescribe_3)
        a.type("27=")
        assertEquals("3", a.shown())
        a.press(R.id.calc_btn_lg)
        a.type("100")
        a.press(R.id.calc_btn_brackets_right)
        a.type("+")
        a.press(R.id.calc_btn_tan_1)
        a.type("1=")
        // lg(100) is 2 and tan⁻¹(1) is 45 in degrees, so the sum is 47; the formula line keeps the
        // second bracket open as it was typed.
        assertEquals("lg(100)+tan⁻¹(1=", a.findViewById<TextView>(R.id.tv_ca_formula).text.toString())
        assertEquals("47", a.shown())

        // With the scientific setting off, a newly opened calculator hides the pager and has no
        // scientific keys, so the lookup finds no sin key.
        AppSettings.getInstance().setScience(false)
        val plain = openCalculator()
        assertEquals(View.GONE, plain.findViewById<View>(R.id.vp_science).visibility)
        assertNull(plain.findViewById(R.id.calc_btn_sin))
    }

    @Test
    fun capitalKeyWritesTheAmountOrWarns() {
        val a = openCalculator()
        a.type("1234.5")
        // The key row's own capital key (the scientific page has one too).
        val row = a.findViewById<View>(R.id.calc_btn_copy).parent as View
        // The dialog writes the amount in capital numerals: 1234.5 becomes one thousand, two
        // hundred, three tens and four yuan, plus five jiao.
        row.findViewById<View>(R.id.calc_btn_capital).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("壹仟贰佰叁拾肆元伍角", dialog.findViewById<TextView>(R.id.tv_capital).text.toString())
        dialog.dismiss()
        a.press(R.id.calc_btn_clear)
        a.type("100000005.05")
        row.findViewById<View>(R.id.calc_btn_capital).performClick()
        // For 100000005.05 the run of empty places between the hundred-million and the units
        // collapses to a single 零, and the empty jiao before the 5 fen adds another 零.
        assertEquals("壹亿零伍元零伍分", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_capital).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        a.press(R.id.calc_btn_clear)
        a.type("0-5=")
        // The scientific page's capital key (first in the view tree) feeds the same presenter.
        a.press(R.id.calc_btn_capital)
        // A negative result, -5 here, is refused with a "not a number format" toast and no dialog.
        assertEquals("不是数字格式！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun copyPutsTheShownTextOnTheClipboard() {
        val a = openCalculator()
        val clipboard = a.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With nothing typed, the copy key puts "0" on the clipboard.
        a.press(R.id.calc_btn_copy)
        assertEquals("0", clipboard.primaryClip!!.getItemAt(0).text.toString())
        a.type("1234×1=")
        a.press(R.id.calc_btn_copy)
        // The copied text is the display as formatted, thousands comma included, and a success
        // toast follows.
        assertEquals("1,234", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun keyFeedbackFollowsTheVoiceAndVibrationSettings() {
        val a = openCalculator()
        val vibrator = shadowOf(a.application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        a.type("7")
        // With both settings at their defaults, a key neither creates a text-to-speech engine nor
        // vibrates.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals(0L, vibrator.milliseconds)
        AppSettings.getInstance().isVoice = true
        // 71+1: the keys, then the result replayed a character each 500 ms.
        a.type("1+1=")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The "7" typed before voice was on is not spoken; "+" and "=" are read as words, then the
        // result 72 digit by digit, and 1100 ms covers both 500 ms steps.
        assertEquals(listOf("1", "加", "1", "等于", "7", "2"), tts.spokenTextList)
        AppSettings.getInstance().isVoice = false
        AppSettings.getInstance().isVibration = true
        a.type("8")
        // With voice off again, the new key adds nothing to the spoken list, while vibration on
        // makes it vibrate for 30 ms.
        assertEquals(6, tts.spokenTextList.size)
        assertTrue(vibrator.isVibrating)
        assertEquals(30L, vibrator.milliseconds)
    }

    @Test
    fun aNewStyleRestartsTheMainScreenWithItsColours() {
        val a = openCalculator()
        a.press(R.id.calc_btn_style)
        val dialog = ShadowDialog.getLatestDialog()
        val styles = dialog.findViewById<RecyclerView>(R.id.rcv_style)
        // The style dialog lists eight styles.
        assertEquals(8, styles.adapter!!.itemCount)
        // Picking the first stores style 0, finishes the calculator and restarts the main tab
        // screen in a new task.
        styles.getChildAt(0).performClick()
        idle()
        assertEquals(0, AppSettings.getInstance().mainStyle)
        assertTrue(a.isFinishing)
        val next: Intent = shadowOf(a).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The restarted main screen takes its icons and its theme accent colour from the chosen
        // style.
        val main = Robolectric.buildActivity(MainTabActivity::class.java, next).setup().get()
        val icon = main.findViewById<ImageView>(R.id.iv_one).drawable
        assertEquals(R.mipmap.change_bg_1, shadowOf(icon).createdFromResId)
        val accent = TypedValue()
        main.theme.resolveAttribute(R.attr.colorAccent, accent, true)
        assertEquals(0xFF1976D2.toInt(), accent.data)
    }
}
