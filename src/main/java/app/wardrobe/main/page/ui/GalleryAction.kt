/*
 * Starts ChoosePictureActivity from the wardrobe fragment's activity with no extras;
 * GalleryPermissionAction hands an instance of this action to PermissionHelper.requestPermission.
 */
package app.wardrobe.main.page.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import android.content.Intent
import com.com.seldavex.wiasud.ufhsxc.ChoosePictureActivity

internal class GalleryAction(
    private val wardrobeFragment: WardrobeFragment
) : Function0<Unit> {
    
    override fun invoke() {
        openGallery()
    }

    fun openGallery() {
        // requireActivity throws if the fragment is not attached to an activity.
        val intent = Intent(wardrobeFragment.requireActivity(), ChoosePictureActivity::class.java)
        wardrobeFragment.startActivity(intent)
    }
}
