/*
 * Reacts to ImageSelectObservable's save notice by resetting the tabs of the wardrobe fragment
 * currently shown.
 */
package com.com.seldavex.wiasud.ufhsxc

import app.feature.ui.ui.wardrobe.WardrobeFragment
import app.wardrobe.ui.ResetTabTask
import common.core.util.ImageSelectObservable

/** Refreshes the wardrobe on screen once a picture is saved into it. */
class ImageSavedListener : ImageSelectObservable.Listener {
    override fun onImageSaved() {
        // With no current fragment, nothing happens.
        WardrobeFragment.current?.let { ResetTabTask(it).invoke() }
    }
}
