/*
 * Thin ImmersionBar wrappers for status bar padding and text colour.
 */
package app.ui.statusbar

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar handling through ImmersionBar: a screen's top bar is padded below the status bar, and the
 * status bar text is dark or light.
 */
object StatusBarUtil {

    /** Pads the top bar by the status bar's height. */
    @JvmStatic
    fun setPadding(activity: Activity, view: View?, count: Int = 1) {
        // A null view does nothing.
        if (view != null) ImmersionBar.setTitleBar(activity, view)
    }

    /** Dark (true) or light status bar text. */
    @JvmStatic
    fun setStatusBarDark(activity: Activity, dark: Boolean = true) {
        // init() applies the setting; without it the builder's change is not shown.
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
