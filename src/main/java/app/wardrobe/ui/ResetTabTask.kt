/*
 * Wraps WardrobeFragment.resetTab as a no-argument function value that passes the held fragment
 * when invoked.
 */
package app.wardrobe.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
class ResetTabTask(private val fragment: WardrobeFragment) : () -> Unit {

    override fun invoke() {
        showTask()
    }

    private fun showTask() {
        WardrobeFragment.resetTab(fragment)
    }
}
