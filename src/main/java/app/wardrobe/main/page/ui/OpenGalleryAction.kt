/*
 * Launches ChoosePictureActivity from the fragment's activity when invoked; its body matches
 * GalleryAction's, but no permission request is made before the launch.
 */
package app.wardrobe.main.page.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import android.content.Intent
import com.com.seldavex.wiasud.ufhsxc.ChoosePictureActivity

internal class OpenGalleryAction(
    private val wardrobeFragment: WardrobeFragment
) : Function0<Unit> {
    
    override fun invoke() {
        openGalleryActivity()
    }

    fun openGalleryActivity() {
        val intent = Intent(wardrobeFragment.requireActivity(), ChoosePictureActivity::class.java)
        wardrobeFragment.startActivity(intent)
    }
}
