/*
 * Checks app start-up and tab switching. SplashActivity shows an agreement dialog, and once it is
 * agreed to the app moves on to MainTabActivity, which opens on HomeFragment. The later tests
 * click the ll_one to ll_four views and check that each tab keeps exactly one fragment, shown or
 * hidden as tabs change. They also cover two back presses leaving the app and recreate keeping the
 * open tab.
 */
package com.xd.calculator.smallwit

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.astro.fortune.ui.AstroFortuneFragment
import app.feature.ui.ui.wardrobe.WardrobeFragment
import com.com.seldavex.wiasud.history.HomeFragment
import com.com.seldavex.wiasud.splash.SplashActivity
import com.com.xncjdk.wiasud.okmijn.NotebookFragment
import com.seldavex.wiasud.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class StartTest {

    @Test
    fun firstStartAgreeingOpensTheMainTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        // The looper clock moves 3 s so that any delayed work after agreeing has run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainTabActivity::class.java, next).setup().get()
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible })
        // The first tab's label takes the colour R.color.F75A11 on open.
        assertEquals(main.getColor(R.color.F75A11), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
    }

    @Test
    fun refusingClosesTheSplashAndAgreeingIsAskedOnce() {
        val refused = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_refuse).performClick()
        // Refusing the agreement finishes the splash.
        assertTrue(refused.isFinishing)

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        // Clearing the dialog record means the null below can only pass if the third splash showed
        // no dialog, so agreeing is remembered.
        ShadowDialog.reset()
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(MainTabActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun tabsAreCreatedOnceAndTwoBackPressesLeave() {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        // The order starts away from the home tab and ends back on it, and the two rounds bring
        // every tab back a second time.
        val tabs = listOf(R.id.ll_two to AstroFortuneFragment::class.java, R.id.ll_three to NotebookFragment::class.java,
            R.id.ll_four to WardrobeFragment::class.java, R.id.ll_one to HomeFragment::class.java)
        val types: List<Class<*>> = tabs.map { it.second }
        repeat(2) {
            for ((tab, type) in tabs) {
                main.findViewById<View>(tab).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // Filtering by the four tab types ignores any other fragments the manager holds,
                // and exactly one of the four may be visible.
                val shown = main.supportFragmentManager.fragments.filter { it.isVisible && it.javaClass in types }
                assertEquals(listOf<Class<*>>(type), shown.map { it.javaClass })
            }
        }
        // Four after two rounds shows that revisiting a tab reuses its fragment instead of adding
        // another.
        assertEquals(4, main.supportFragmentManager.fragments.count { it.javaClass in types })

        main.onBackPressed()
        // The first back press only shows the toast and leaves the activity open.
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreatingKeepsOneFragmentPerTabAndTheOpenTab() {
        val app = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        app.get().findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate rebuilds the activity after the third tab was chosen; only the Home and
        // Notebook fragments are kept for the check below.
        app.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = app.get().supportFragmentManager.fragments.filter { it is HomeFragment || it is NotebookFragment }
        assertEquals(listOf(HomeFragment::class.java, NotebookFragment::class.java), fragments.map { it.javaClass })
        // After recreation there is still one fragment of each type; home is hidden, the notebook
        // is shown and ll_three stays selected.
        assertEquals(listOf(false, true), fragments.map { it.isVisible })
        assertTrue(app.get().findViewById<View>(R.id.ll_three).isSelected)
    }
}
