package app.ui.statusbar

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Status bar handling through ImmersionBar: a screen's top bar is padded below the status bar, and the
 * status bar text is dark or light. Other packages name it CalculatorFragment, ToolbarHelper,
 * StatusBarHelper, TopBarPresenter and FragmentDataSaver, each with its own member names.
 */
object StatusBarUtil {

    /** Pads the top bar by the status bar's height. */
    @JvmStatic
    fun setPadding(activity: Activity, view: View?, count: Int = 1) {
        if (view != null) ImmersionBar.setTitleBar(activity, view)
    }

    fun fitTitleBar(activity: Activity, view: View?) = setPadding(activity, view)
    fun setTitleBar(activity: Activity, view: View?) = setPadding(activity, view)
    fun fitStatusBar(activity: Activity, view: View?) = setPadding(activity, view)
    fun setup(activity: Activity, view: View?) = setPadding(activity, view)
    fun attach(activity: Activity, view: View?) = setPadding(activity, view)
    fun show(activity: Activity, view: View?) = setPadding(activity, view)
    fun fitTopView(activity: Activity, view: View?) = setPadding(activity, view)
    fun bind(activity: Activity, view: View?) = setPadding(activity, view)
    fun bindDoubleLayout(activity: Activity, view: View?) = setPadding(activity, view)

    /** Dark (true) or light status bar text. */
    @JvmStatic
    fun setStatusBarDark(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }

    fun applyTheme(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun markShown(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setFlag(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun hideStatus(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setDarkFont(activity: Activity, dark: Boolean) = setStatusBarDark(activity, dark)
    fun setStatusBarStyle(activity: Activity) = setStatusBarDark(activity, true)
}
