/*
 * Runs a screen with four bottom tabs that share the fl_content container, switching between them
 * by hiding and showing fragments rather than replacing them, so a fragment is kept once it has
 * been added. initData takes back any fragments the fragment manager restored and makes sure the
 * home fragment exists. On a fresh start it adds that fragment; after recreation it replays a
 * click on the tab that was saved. Each click handler hides every known fragment and resets all
 * four tab views, then adds or shows its own fragment, marks its tab selected and records
 * lastPosition, which onSaveInstanceState writes under "last_position". Leaving the screen takes
 * two back presses within two seconds.
 */
package com.seldavex.wiasud

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import common.theme.core.Themes
import app.astro.fortune.ui.AstroFortuneFragment
import app.feature.ui.ui.wardrobe.WardrobeFragment
import com.com.xncjdk.wiasud.okmijn.NotebookFragment
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.com.seldavex.wiasud.history.HomeFragment
import com.gyf.immersionbar.ImmersionBar
import com.xd.calculator.smallwit.R

class MainTabActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows it.
     */
    @JvmField
    var lastBackPressTime = 0L
    /**
     * Each tab fragment stays null until its tab is first opened, except the home one, which
     * initData always fills.
     */
    @JvmField
    var tabOneFragment: HomeFragment? = null
    @JvmField
    var tabTwoFragment: AstroFortuneFragment? = null
    @JvmField
    var tabThreeFragment: NotebookFragment? = null
    @JvmField
    var tabFourFragment: WardrobeFragment? = null
    /**
     * Index 0 to 3 of the open tab, in the same order as the ll_one to ll_four list that initData
     * uses to reopen it.
     */
    @JvmField
    var lastPosition = 0

    override fun initData(savedInstanceState: Bundle?) {
        // After a recreation the fragment manager has already restored the tabs; they are taken
        // back here instead of adding a second home fragment.
        for (fragment in supportFragmentManager.fragments) when (fragment) {
            is HomeFragment -> tabOneFragment = fragment
            is AstroFortuneFragment -> tabTwoFragment = fragment
            is NotebookFragment -> tabThreeFragment = fragment
            is WardrobeFragment -> tabFourFragment = fragment
        }
        if (tabOneFragment == null) {
            tabOneFragment = HomeFragment()
        }
        // Only a fresh start adds the home fragment, because after recreation the restored
        // fragments are already in fl_content, and adding it again would stack a second home
        // fragment.
        if (savedInstanceState == null) {
            showDefaultTab()
        }

        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener { onTabOneClick(it) }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener { onTabTwoClick(it) }
        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener { onTabThreeClick(it) }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener { onTabFourClick(it) }
        // A recreated screen shows the tab that was open when its state was saved.
        if (savedInstanceState != null) {
            // This must come after the listeners above are set, because performClick only runs a
            // listener that is already attached. Example: a saved last_position of 2 picks
            // R.id.ll_three, so onTabThreeClick hides the other fragments and adds or shows the
            // notebook tab.
            findViewById<LinearLayout>(listOf(R.id.ll_one, R.id.ll_two, R.id.ll_three, R.id.ll_four)[savedInstanceState.getInt("last_position")]).performClick()
        }
    }

    override fun initView() {
    }

    /**
     * The lookups in this class assume this layout provides fl_content and the ll_, tv_ and iv_
     * views for all four tabs.
     */
    override fun getLayoutId(): Int = R.layout.cfg_et_content_not_paid

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written into the bundle that initData and onRestoreInstanceState read back.
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Bundle.getInt returns 0 when the key is missing, which selects the home tab.
        lastPosition = savedInstanceState.getInt("last_position")
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: presses at 10,000 and 11,500 ms are 1,500 ms apart, so the second one finishes;
        // a press at 12,500 after one at 10,000 is 2,500 ms later, so it shows the toast again and
        // starts a new window.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }

    /**
     * Calls tabOneFragment with !!, so initData must have created it first. It does not call
     * resetTabStates, so the other tabs keep the look they have in the layout.
     */
    fun showDefaultTab() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_content, tabOneFragment!!)
        transaction.commit()

        findViewById<TextView>(R.id.tv_one).setTextColor(getColor(R.color.F75A11))
        findViewById<ImageView>(R.id.iv_one).setImageResource(Themes.selectedIcon(this))
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
    }

    /**
     * All four handlers follow the same order. They queue hides for every fragment, then add or
     * show their own fragment in the same transaction, and commit it last, so the hide and the
     * show apply as one change.
     */
    private fun onTabOneClick(v: View) {
        // 如果已经选中，不需要重新加载
        if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabStates()

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

        // The home fragment normally already exists from initData, so the show branch is the usual
        // path here.
        if (tabOneFragment == null) {
            tabOneFragment = HomeFragment()
            transaction.add(R.id.fl_content, tabOneFragment!!)
        } else {
            transaction.show(tabOneFragment!!)
        }

        // 设置选中状态
        findViewById<TextView>(R.id.tv_one).setTextColor(getColor(R.color.F75A11))
        findViewById<ImageView>(R.id.iv_one).setImageResource(Themes.selectedIcon(this))
        findViewById<LinearLayout>(R.id.ll_one).isSelected = true
        // Index 0 maps back to R.id.ll_one when initData reopens the saved tab.
        lastPosition = 0

        transaction.commit()
    }

    private fun onTabTwoClick(v: View) {
        // 如果已经选中，不需要重新加载
        if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabStates()

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

        // The astro tab is created on its first visit and only shown afterwards, so the same
        // fragment instance is kept while the user switches away from it.
        if (tabTwoFragment == null) {
            tabTwoFragment = AstroFortuneFragment()
            transaction.add(R.id.fl_content, tabTwoFragment!!)
        } else {
            transaction.show(tabTwoFragment!!)
        }

        // 设置选中状态
        findViewById<TextView>(R.id.tv_two).setTextColor(getColor(R.color.F75A11))
        findViewById<ImageView>(R.id.iv_two).setImageResource(Themes.selectedIcon(this))
        findViewById<LinearLayout>(R.id.ll_two).isSelected = true
        // Index 1 maps back to R.id.ll_two in initData.
        lastPosition = 1

        transaction.commit()
    }

    private fun onTabThreeClick(v: View) {
        // 如果已经选中，不需要重新加载
        if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabStates()

        // 设置沉浸式状态栏（深色文字）
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

        // The notebook fragment is created on its first visit and only shown after that.
        if (tabThreeFragment == null) {
            tabThreeFragment = NotebookFragment()
            transaction.add(R.id.fl_content, tabThreeFragment!!)
        } else {
            transaction.show(tabThreeFragment!!)
        }

        // 设置选中状态
        findViewById<TextView>(R.id.tv_three).setTextColor(getColor(R.color.F75A11))
        findViewById<ImageView>(R.id.iv_three).setImageResource(Themes.selectedIcon(this))
        findViewById<LinearLayout>(R.id.ll_three).isSelected = true
        // Index 2 maps back to R.id.ll_three in initData.
        lastPosition = 2

        transaction.commit()
    }

    private fun onTabFourClick(v: View) {
        // 如果已经选中，不需要重新加载
        if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        hideFragments(transaction)
        resetTabStates()

        // 设置沉浸式状态栏（深色文字）
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()

        // The wardrobe fragment is created on its first visit and only shown after that.
        if (tabFourFragment == null) {
            tabFourFragment = WardrobeFragment()
            transaction.add(R.id.fl_content, tabFourFragment!!)
        } else {
            transaction.show(tabFourFragment!!)
        }

        // 设置选中状态
        findViewById<TextView>(R.id.tv_four).setTextColor(getColor(R.color.F75A11))
        findViewById<ImageView>(R.id.iv_four).setImageResource(Themes.selectedIcon(this))
        findViewById<LinearLayout>(R.id.ll_four).isSelected = true
        // Index 3 maps back to R.id.ll_four in initData.
        lastPosition = 3

        transaction.commit()
    }

    /**
     * Hides only the fragments created so far. The calling handler then shows its own fragment in
     * the same transaction, so hiding that fragment here first does not leave it hidden.
     */
    fun hideFragments(transaction: FragmentTransaction) {
        if (tabOneFragment != null) {
            transaction.hide(tabOneFragment!!)
        }
        if (tabTwoFragment != null) {
            transaction.hide(tabTwoFragment!!)
        }
        if (tabThreeFragment != null) {
            transaction.hide(tabThreeFragment!!)
        }
        if (tabFourFragment != null) {
            transaction.hide(tabFourFragment!!)
        }
    }

    /**
     * Unselected icons are fixed drawables, while selected icons come from the
     * Themes.selectedIcon in each click handler.
     */
    fun resetTabStates() {
        // 重置所有Tab的选中状态
        findViewById<LinearLayout>(R.id.ll_one).isSelected = false
        // Clearing isSelected on every tab is what lets a later click on any of them get past its
        // handler's already-selected check.
        findViewById<LinearLayout>(R.id.ll_two).isSelected = false
        findViewById<LinearLayout>(R.id.ll_three).isSelected = false
        findViewById<LinearLayout>(R.id.ll_four).isSelected = false

        // 重置文字颜色
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.XgTxtColor))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.XgTxtColor))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.XgTxtColor))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.XgTxtColor))

        // 重置图标（使用默认未选中图标）
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.drawable.resusevalue)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.drawable.repowerthan)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.drawable.recaluate)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.drawable.recloudni)
    }
}
