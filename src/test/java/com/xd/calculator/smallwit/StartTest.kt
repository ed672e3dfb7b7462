package com.xd.calculator.smallwit

import android.os.Looper
import android.widget.TextView
import com.com.seldavex.wiasud.history.HomeFragment
import com.com.seldavex.wiasud.splash.SplashActivity
import com.seldavex.wiasud.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartAgreeingOpensTheMainTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainTabActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainTabActivity::class.java, next).setup().get()
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible })
        assertEquals(main.getColor(R.color.F75A11), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
    }
}
