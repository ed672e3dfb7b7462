/*
 * Builds an explicit intent for the aliased photo activity with the "isTake" extra set to true,
 * and launches it from the wardrobe fragment when invoked.
 */
package app.wardrobe.main.page.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import android.content.Intent
import com.com.seldavex.wiasud.ufhsxc.SSDFAIC as PhotoActivity

internal class CameraAction(
    private val wardrobeFragment: WardrobeFragment
) : Function0<Unit> {
    
    override fun invoke() {
        launchCamera()
    }

    fun launchCamera() {
        val intent = Intent(wardrobeFragment.requireActivity(), PhotoActivity::class.java)
        intent.putExtra("isTake", true)
        wardrobeFragment.startActivity(intent)
    }
}
