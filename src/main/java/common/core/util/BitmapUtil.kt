/*
 * Reads the EXIF rotation of a photo file and rotates a bitmap by that angle.
 */
package common.core.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface

object BitmapUtil {

    /** The rotation the photo's EXIF orientation asks for: 0, 90, 180 or 270. */
    @JvmStatic
    fun getRotateDegree(path: String): Int = ExifInterface(path).rotationDegrees

    /**
     * Returns a new, filtered bitmap; a 90-degree turn of a 4000 by 3000 image gives 3000 by 4000.
     */
    @JvmStatic
    fun rotate(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
