/*
 * Callback that binds today's fortune on the fragment, then hands its activity and ad frame to
 * AlbumExtraUtils.浏览广告.
 */
package app.astro.fortune.ui.star

import android.widget.FrameLayout
import app.astro.fortune.ui.AstroFortuneFragment
import app.ad.util.AlbumExtraUtils
import com.xd.calculator.smallwit.R

class TodayFortuneAdAction(
    private val fragment: AstroFortuneFragment
) : Function0<Unit> {
    override fun invoke() {
        AstroFortuneFragment.bindTodayFortune(fragment)
        // requireActivity and requireView throw IllegalStateException if the fragment is detached
        // or has no view.
        val albumAct =  fragment.requireActivity()
        val albumAdContainer = fragment.requireView().findViewById<FrameLayout>(R.id.fl_a_container)
        AlbumExtraUtils.浏览广告(albumAct, albumAdContainer)
    }


}
