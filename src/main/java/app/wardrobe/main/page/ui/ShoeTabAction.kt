/*
 * Switches the wardrobe screen to the shoe tab: sets that tab's data on the tab bar, shows only
 * the shoe image among the six category images, then calls WardrobeFragment.updateTabs with the
 * fragment.
 */
package app.wardrobe.main.page.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import app.feature.ui.ui.wardrobe.setTab
import android.view.View
import android.widget.ImageView
import com.xd.calculator.smallwit.R

internal class ShoeTabAction(
    private val wardrobeFragment: WardrobeFragment
) : Function0<Unit> {
    
    override fun invoke() {
        showShoeTab()
    }

    fun showShoeTab() {
        // Skipped when tabs is null, while the image toggling below still runs.
        wardrobeFragment.tabs?.setTab(wardrobeFragment.tabData(5)) // 鞋子tab

        // Throws if the fragment's view has not been created yet or has already been destroyed.
        val view = wardrobeFragment.requireView()

        view.findViewById<ImageView>(R.id.iv_wardrobe_shangyi).visibility = View.GONE
        view.findViewById<ImageView>(R.id.iv_wardrobe_xiazhuang).visibility = View.GONE
        view.findViewById<ImageView>(R.id.iv_wardrobe_taozhuang).visibility = View.GONE
        view.findViewById<ImageView>(R.id.iv_wardrobe_waitao).visibility = View.GONE
        view.findViewById<ImageView>(R.id.iv_wardrobe_peishi).visibility = View.GONE
        view.findViewById<ImageView>(R.id.iv_wardrobe_xiezi).visibility = View.VISIBLE

        WardrobeFragment.updateTabs(wardrobeFragment)
    }
}
