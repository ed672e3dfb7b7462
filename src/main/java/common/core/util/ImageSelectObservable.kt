/*
 * Process-wide holder of one save listener: a picture screen sets it, and the saving screen calls
 * notifyImageSaved.
 */
package common.core.util

/** Tells the listener set by a picture screen that a picture was saved. */
class ImageSelectObservable private constructor() {

    interface Listener {
        fun onImageSaved()
    }

    private var listener: Listener? = null

    /**
     * Holds one listener. A new call replaces the old one, and null clears it.
     */
    fun setListeners(listener: Listener?) {
        this.listener = listener
    }

    /**
     * With no listener set, this does nothing.
     */
    fun notifyImageSaved() {
        listener?.onImageSaved()
    }

    companion object {
        private val instance = ImageSelectObservable()

        @JvmStatic
        fun getInstance(): ImageSelectObservable = instance
    }
}
