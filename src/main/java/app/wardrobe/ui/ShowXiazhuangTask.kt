/*
 * When invoked, this selects tab index 1, shows the xiazhuang image and hides the other five, then
 * calls updateWardrobe.
 */
package app.wardrobe.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import android.view.View
import com.xd.calculator.smallwit.R

class ShowXiazhuangTask(private val fragment: WardrobeFragment) : () -> Unit {

    override fun invoke() {
        showTask()
    }

    private fun showTask() {
        // If tabsOf returns null, only the tab selection is skipped. The images below still
        // switch.
        WardrobeFragment.tabsOf(fragment)?.selectTab(WardrobeFragment.tabOf(fragment, 1))
        fragment.requireView().findViewById<android.widget.ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
        // Index 1 pairs with xiazhuang here. In the sibling tasks, shangyi, taozhuang, waitao and
        // peishi pair with indexes 0, 2, 3 and 4.
        fragment.requireView().findViewById<android.widget.ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.VISIBLE
        fragment.requireView().findViewById<android.widget.ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
        fragment.requireView().findViewById<android.widget.ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
        fragment.requireView().findViewById<android.widget.ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
        fragment.requireView().findViewById<android.widget.ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.GONE
        // Like the other tasks, this depends on requireView succeeding, so it must run while the
        // fragment's view exists.
        WardrobeFragment.updateWardrobe(fragment)
    }
}
