/*
 * Forwards to runWithPermissions with photoPermissions() and a fixed 2; what happens on denial is
 * decided there.
 */
package app.util.common

import android.app.Activity
import common.permission.util.photoPermissions
import common.permission.util.runWithPermissions

object PermissionHelper {
    /** Runs the wardrobe's photo action once the camera and photo-library permissions are granted. */
    fun requestPermission(activity: Activity, action: () -> Unit) =
        runWithPermissions(activity, photoPermissions(), 2, action)
}
