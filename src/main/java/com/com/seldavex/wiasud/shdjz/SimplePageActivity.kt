/*
 * Base for pages with the shared top bar. initData pads the bar below the status bar, shows the
 * constructor's title and wires the back arrow to finish.
 */
package com.com.seldavex.wiasud.shdjz

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.statusbar.StatusBarUtil
import com.xd.calculator.smallwit.R

/** A page under a top bar (rl_top) with its title (tv_title) and the back arrow (iv_back). */
open class SimplePageActivity(private val pageTitle: String = "") : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_simple

    override fun initView() {
    }

    /**
     * Subclasses call super first and may then replace the title with setPageTitle.
     */
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.setPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        setPageTitle(pageTitle)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * Subclass layouts must contain tv_title, rl_top and iv_back, or these lookups fail.
     */
    fun setPageTitle(text: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = text
    }
}
