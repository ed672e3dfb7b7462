/*
 * Robolectric tests of the fortune tab. Each opens MainTabActivity, switches to the second tab and
 * waits for the fragment to fill in from StandInServer. Expected values come from calling the same
 * API directly through fortune, so the assertions compare the screen with the data rather than
 * with fixed text. stop runs after every test so that a started server or a changed API host does
 * not carry into the next one.
 */
package com.xd.calculator.smallwit

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.astro.fortune.ui.AstroFortuneFragment
import app.astro.fortune.ui.StarSettingActivity
import app.net.api.ApiService
import app.util.storage.PrefsStore
import com.bcnsj.doskdj.AstroFortuneBean
import com.seldavex.wiasud.MainTabActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AstroTest {

    /**
     * The five period tabs in order; a tab's index here is its number in the shown and expected
     * lists.
     */
    private val radios = listOf(
        R.id.constellation_radio_one, R.id.constellation_radio_two, R.id.constellation_radio_three,
        R.id.constellation_radio_four, R.id.constellation_radio_five
    )

    @After
    fun stop() {
        StandInServer.stop()
        System.clearProperty("app.api.host")
    }

    /**
     * Runs only the tasks already due on the main looper, without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        // Polls every 50 ms for up to ten seconds, running the main looper between polls, and
        // fails with "timed out" after that.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
            idle()
        }
    }

    /** Starts the app and clicks the second tab. */
    private fun openTab(): Pair<MainTabActivity, View> {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_two).performClick()
        idle()
        // Only a visible AstroFortuneFragment is taken, and first throws when there is none.
        val fragment = main.supportFragmentManager.fragments.first { it is AstroFortuneFragment && it.isVisible }
        return main to fragment.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /** Ratings, health, two lucky rows, the summary and which tabs carry the star marker. */
    private fun View.shown(): List<Any?> = listOf(
        findViewById<RatingBar>(R.id.star_sign_rating_1).rating.toInt(),
        findViewById<RatingBar>(R.id.star_sign_rating_4).rating.toInt(),
        findViewById<ProgressBar>(R.id.star_sign_progress).progress,
        text(R.id.star_sign_progress_num), text(R.id.tv_employment_luck), text(R.id.tv_healthy_fortune),
        text(R.id.star_sign_content), radios.indices.filter { findViewById<RadioButton>(radios[it]).compoundDrawables[3] != null }
    )

    /**
     * Mirrors shown in order. The day gives both ratings and health, and health out of 5 becomes a
     * percent, e.g. 4 gives "80.0%". The period gives the two lucky rows, summary supplies the
     * text, and tab is the only marked tab.
     */
    private fun expected(d: AstroFortuneBean.Day, p: AstroFortuneBean.Period, summary: AstroFortuneBean.Day, tab: Int) =
        listOf(d.summary, d.career, d.health, "${d.health / 5.0 * 100}%", p.job, p.health, summary.presummary, listOf(tab))

    private fun fortune(astroid: Int): AstroFortuneBean.Result = runBlocking {
        // Reads the appkey the app stored and fetches the given astroid synchronously through
        // runBlocking.
        ApiService(3).build().fetch(mapOf("appkey" to PrefsStore.getString("appkey")!!, "astroid" to astroid))
    }.result

    @Test
    fun tabShowsTheDefaultSignAndTheTabsRedrawAsTheCodeSays() {
        StandInServer.start()
        val (_, page) = openTab()
        waitFor { page.text(R.id.star_sign_content).isNotEmpty() }
        assertEquals("白羊座", page.text(R.id.star_sign_name))
        assertEquals("3月21日-4月19日", page.text(R.id.star_sign_time))
        assertTrue(PrefsStore.getString("appkey")!!.isNotEmpty())
        val f = fortune(1)
        assertEquals(expected(f.today, f.week, f.today, 0), page.shown())
        assertEquals("贵人星座\t\t" + f.today.star, page.text(R.id.ll_star_sign_5))

        page.findViewById<View>(R.id.constellation_radio_two).performClick()
        // Tab 1 switches the day to tomorrow. Tabs 2 to 4 bring the day back to today but keep
        // tomorrow's summary, while the lucky rows follow week, month and year.
        assertEquals(expected(f.tomorrow, f.week, f.tomorrow, 1), page.shown())
        assertEquals("幸运颜色\t\t" + f.tomorrow.color, page.text(R.id.ll_star_sign_6))
        page.findViewById<View>(R.id.constellation_radio_three).performClick()
        assertEquals(expected(f.today, f.week, f.tomorrow, 2), page.shown())
        page.findViewById<View>(R.id.constellation_radio_four).performClick()
        assertEquals(expected(f.today, f.month, f.tomorrow, 3), page.shown())
        page.findViewById<View>(R.id.constellation_radio_five).performClick()
        assertEquals(expected(f.today, f.year, f.tomorrow, 4), page.shown())
        assertTrue(page.findViewById<RadioButton>(R.id.constellation_radio_five).isChecked)
        assertEquals(0, page.findViewById<FrameLayout>(R.id.fl_a_container).childCount)
    }

    @Test
    fun choosingAnotherSignShowsItAndItsFortune() {
        StandInServer.start()
        val (main, page) = openTab()
        waitFor { page.text(R.id.star_sign_content).isNotEmpty() }
        val before = page.text(R.id.star_sign_content)

        page.findViewById<View>(R.id.tv_star_setting).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(StarSettingActivity::class.java, started.intent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.rv_star)
        // The picker lists twelve signs; clicking row 4 stores 5 under star_position and finishes
        // the picker.
        assertEquals(12, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals(5, PrefsStore.getInt("star_position"))
        assertTrue(picker.isFinishing)
        // The picker's result code and intent are handed to main by hand, which makes the fragment
        // fetch the new sign.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor { page.text(R.id.star_sign_content) != before }
        assertEquals("双子座", page.text(R.id.star_sign_name))
        assertEquals("5月21日-6月21日", page.text(R.id.star_sign_time))
        // The chosen sign is fetched as astroid 3, and its summary begins with the sign's name.
        val f = fortune(3)
        assertTrue(f.today.presummary.startsWith("双子座"))
        assertEquals(expected(f.today, f.week, f.today, 0), page.shown())

        val again = Robolectric.buildActivity(StarSettingActivity::class.java, started.intent).setup().get()
        val rows = again.findViewById<RecyclerView>(R.id.rv_star)
        // Reopening the picker marks only row 4 with iv_selected among rows 0 to 5.
        assertEquals(listOf(4), (0..5).filter {
            rows.findViewHolderForAdapterPosition(it)!!.itemView.isShown(R.id.iv_selected)
        })
    }

    @Test
    fun withNoFortuneTheTabsShowZerosAndHideTheRowsUntilOneArrives() {
        // With app.api.host pointing where no server answers, no fortune arrives and the page
        // keeps its empty state.
        System.setProperty("app.api.host", "http://127.0.0.1:1/")
        val (main, page) = openTab()
        page.findViewById<View>(R.id.constellation_radio_three).performClick()
        // The third tab then shows zero ratings and health, "0.0%" and empty texts, and still
        // marks tab 2.
        assertEquals(listOf(0, 0, 0, "0.0%", "", "", "", listOf(2)), page.shown())
        val rows = listOf(R.id.ll_employment_luck, R.id.ll_love_luck, R.id.ll_fortune_luck, R.id.ll_work_fortune, R.id.ll_healthy_fortune)
        assertTrue(rows.none { page.isShown(it) })
        page.findViewById<View>(R.id.constellation_radio_one).performClick()
        // Back on the first tab, the summary text is the string "null".
        assertEquals("null", page.text(R.id.star_sign_content))

        // The picker's return fetches again; now the server answers and the rows come back.
        StandInServer.start()
        page.findViewById<View>(R.id.tv_star_setting).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        // RESULT_CANCELED with a null intent is enough. No sign was chosen, so the default sign's
        // astroid 1 is expected.
        shadowOf(main).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null)
        waitFor { page.text(R.id.star_sign_content) != "null" }
        assertTrue(rows.all { page.isShown(it) })
        assertEquals(fortune(1).today.presummary, page.text(R.id.star_sign_content))
    }
}
