/*
 * Inflates a layout into a focusable, full-width popup and hands the view to an Initializer before
 * the popup is shown.
 */
package app.popup.base

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A full-width popup of the given height whose content the Initializer wires once it is inflated. */
open class BasePopupWindow(activity: Activity, initializer: Initializer, layoutResId: Int, height: Int) :
    PopupWindow(LayoutInflater.from(activity).inflate(layoutResId, null), ViewGroup.LayoutParams.MATCH_PARENT, height, true) {

    interface Initializer {
        fun initView(view: View?)
    }

    init {
        // Sets a transparent background so that outside touches can dismiss the popup.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        // This runs during construction, so the content view is already inflated.
        initializer.initView(contentView)
    }
}
