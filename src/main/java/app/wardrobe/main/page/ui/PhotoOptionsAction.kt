/*
 * Invoking this action passes the host activity and a new CameraAction to
 * PermissionHelper.requestPermission, the camera counterpart of GalleryPermissionAction.
 */
package app.wardrobe.main.page.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import app.util.common.PermissionHelper

internal class PhotoOptionsAction(
    private val wardrobeFragment: WardrobeFragment
) : Function0<Unit> {
    
    override fun invoke() {
        showPhotoOptions()
    }

    fun showPhotoOptions() {
        val activity = wardrobeFragment.requireActivity()

        PermissionHelper.requestPermission(
            activity,
            CameraAction(wardrobeFragment)
        )
    }
}
