/*
 * Opens the system content picker for an image and turns the chosen Uri into a file path with
 * FileUtil. It starts SSDFAIA with that path and registers ImageSavedListener so that a save
 * refreshes the wardrobe. The page closes whether or not a picture came back.
 */
package com.com.seldavex.wiasud.ufhsxc

import android.content.Intent
import android.os.Bundle
import com.com.seldavex.wiasud.shdjz.SimplePageActivity
import common.core.util.FileUtil
import common.core.util.ImageSelectObservable

/** Picks a picture from the device's gallery through the system picker and hands it to SSDFAIA. */
class ChoosePictureActivity : SimplePageActivity("选择图片") {

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Runs only on first creation, so a recreated page does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK && resultCode == RESULT_OK && uri != null) {
            val intent = Intent(this, SSDFAIA::class.java)
            intent.putStringArrayListExtra("imageUriList", arrayListOf(FileUtil.getPathFromUri(this, uri)))
            startActivity(intent)
            // Replaces any earlier listener; it runs later, when SSDFAIA reports a save.
            ImageSelectObservable.getInstance().setListeners(ImageSavedListener())
        }
        finish()
    }

    companion object {
        private const val PICK = 1
    }
}
