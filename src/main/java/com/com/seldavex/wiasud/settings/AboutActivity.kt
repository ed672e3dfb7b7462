/*
 * Shows the about screen: getLayoutId supplies the layout, initView pads the top bar below the
 * status bar, sets the title and version label, and initData makes the back arrow close the
 * screen.
 */
package com.com.seldavex.wiasud.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.xd.calculator.smallwit.R
import common.util.helper.ChannelUtils
import app.ui.statusbar.StatusBarUtil

/**
 * 关于
 */
class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        // about page layout
        return R.layout.activity_about
    }

    override fun initView() {
        StatusBarUtil.setPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarDark(this, true)
        findViewById<TextView>( R.id.tv_title).text = "关于我们"
        // The version name gets a "V" prefix, so a version name of 1.2.0 is shown as V1.2.0.
        findViewById<TextView>( R.id.tv_version).text = "V${ChannelUtils.getVersionName()}"
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
