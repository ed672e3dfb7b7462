// Stand-in for the camera device. This host has no camera: CameraX's backend finds none, so its start
// fails the way it does on a device without a camera, and the camera screen reports its error.
package standin

import androidx.camera.core.CameraXConfig
import androidx.camera.core.InitializationException
import androidx.camera.core.RetryPolicy

class NoCamera : CameraXConfig.Provider {
    /**
     * RetryPolicy.NEVER makes the start fail on its first try, whereas CameraX's default policy
     * retries a failed initialization for a while before giving up.
     */
    override fun getCameraXConfig(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _, _, _, _, _, _ -> throw InitializationException("No camera on this device") }
        .setCameraProviderInitRetryPolicy(RetryPolicy.NEVER)
        .build()
}
