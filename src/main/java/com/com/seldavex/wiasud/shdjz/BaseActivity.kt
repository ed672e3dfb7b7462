/*
 * Sets up every screen the same way: onCreate applies the main theme, inflates the subclass
 * layout, locks portrait orientation, registers with ActivityStack, styles the system bars, then
 * calls initPage. onDestroy unregisters the activity, and one progress dialog fragment is created
 * on first use and reused afterwards.
 */
package com.com.seldavex.wiasud.shdjz

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import common.activity.core.ActivityStack
import common.theme.core.Themes
import common.dialog.core.ProgressDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.xd.calculator.smallwit.R

/**
 * Activity基类
 */
abstract class BaseActivity:AppCompatActivity() {
    lateinit var progressZsDialogFragment: ProgressDialogFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in effect when the layout is inflated.
        setTheme(Themes.mainTheme())
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            // 忽略设置屏幕方向时的异常
        }
        ActivityStack.getInstance().register(this)
        initImmersionBar()
        initPage(savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * By default initData runs before initView, so view setup can use data already prepared.
     */
    open fun initPage(savedInstanceState: Bundle?) {
        initData(savedInstanceState)
        initView()
    }

    open fun initImmersionBar() {
    ImmersionBar.with(this)
            .statusBarDarkFont(true)
            // 导航栏颜色资源
            .navigationBarColor(R.color.nav_bar)
            .init()}

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().unregister(this)
    }

    fun showProgressDialog(tag: Int) {
        // The fragment is created only on the first call, and later calls reuse the same instance.
        if (!::progressZsDialogFragment.isInitialized)
            progressZsDialogFragment = ProgressDialogFragment.newInstance()
        // If the fragment is already added, returning stops it from being shown a second time.
        if (progressZsDialogFragment.isAdded) {
            return
        }
    progressZsDialogFragment.show(supportFragmentManager, tag, false)
   }
    fun dismissProgressDialog() {
            // The check skips the call when nothing was ever shown; dismissing with state loss
            // allowed works even after the state has been saved.
            if (::progressZsDialogFragment.isInitialized && progressZsDialogFragment.isVisible) {
               progressZsDialogFragment.dismissAllowingStateLoss()
            }
        }

}
