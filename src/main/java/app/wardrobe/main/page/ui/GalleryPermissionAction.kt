/*
 * Invoking this action passes the host activity and a fresh GalleryAction to
 * PermissionHelper.requestPermission; the gallery launch itself lives in GalleryAction.
 */
package app.wardrobe.main.page.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import app.util.common.PermissionHelper

internal class GalleryPermissionAction(
    private val wardrobeFragment: WardrobeFragment
) : Function0<Unit> {
    
    override fun invoke() {
        requestGalleryPermission()
    }

    fun requestGalleryPermission() {
        val activity = wardrobeFragment.requireActivity()

        PermissionHelper.requestPermission(
            activity,
            GalleryAction(wardrobeFragment)
        )
    }
}
