/*
 * Checks runtime permissions and either runs an action at once or asks the system for the ones not
 * yet granted. The answer goes to the activity's onRequestPermissionsResult under the given
 * request code, and nothing here runs the action after a grant.
 */
package common.permission.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Camera and photo-library permissions: the camera, and reading pictures. */
fun photoPermissions(): Array<String> = arrayOf(
    Manifest.permission.CAMERA,
    if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES" else Manifest.permission.READ_EXTERNAL_STORAGE
)

/** Runs action when every permission is granted; otherwise asks for the missing ones (tap again once granted). */
fun runWithPermissions(activity: Activity, permissions: Array<String>, requestCode: Int, action: () -> Unit) {
    // Only permissions still denied are kept, so a request never repeats granted ones, and an
    // empty permissions array counts as all granted and runs action at once.
    val missing = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (missing.isEmpty()) {
        action()
    } else {
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }
}

/**
 * Request code 1 marks this camera request in onRequestPermissionsResult.
 */
fun runWithCameraPermission(activity: Activity, action: () -> Unit) =
    runWithPermissions(activity, arrayOf(Manifest.permission.CAMERA), 1, action)
