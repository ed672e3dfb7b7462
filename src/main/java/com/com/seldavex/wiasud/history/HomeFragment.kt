/*
 * Home screen fragment that turns taps on its views into screen launches. initView sets the
 * "isFirst1" preference to true and pads the top bar using the host activity. It then binds each
 * tappable view through ClickBinder to an AdHelper.run call, and that call's callback starts the
 * target screen. A footer text line is underlined and opens a web page in WebViewActivity.
 * onResume rewrites "isFirst1" to false whenever the key is already stored, so a resume that
 * follows initView turns the flag back off.
 */
package com.com.seldavex.wiasud.history

import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calc.scientific.base.BaseFragment
import app.web.ui.activity.WebViewActivity
import app.ad.util.AdHelper
import app.util.helper.ClickBinder
import app.ui.statusbar.StatusBarUtil
import app.util.storage.PrefsStore
import com.com.calculator.ui.health.CalorieCalculatorActivity
import com.com.seldavex.wiasud.settings.DecimalPlacesActivity
import com.com.calculator.ui.health.HeightActivity
import com.xd.calculator.smallwit.R
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment() {

    /**
     * The contains check means false is only written over a stored value; if initView has never
     * stored the key, this does nothing.
     */
    override fun onResume() {
        super.onResume()
        if (PrefsStore.contains("isFirst1")) {
            PrefsStore.put("isFirst1", false)
        }
    }

    // Layout resource of this fragment
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Every lookup here goes through requireView(), which throws IllegalStateException if the
     * fragment's view has not been created yet, so this must run after view creation.
     */
    override fun initView() {

        // Written on each view setup, before any click binding, so the value is true until the
        // next onResume clears it.
        PrefsStore.put("isFirst1",true)
        StatusBarUtil.setPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_set_top))
        // Vertical layout manager with scrolling disabled
        val layoutManager: RecyclerView.LayoutManager =
                object : LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }

        // Each binding below repeats one pattern: find the view by id, bind a listener, and start
        // a screen inside AdHelper.run; only the view id and the target differ.
        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_mine),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    // Every navigation tap goes through AdHelper with the host activity rather
                    // than starting the screen directly.
                    AdHelper.run(requireActivity()) {
                        startActivity<DecimalPlacesActivity>()
                    }
                }
            })


        ClickBinder.bind(requireView().findViewById<LinearLayout>(R.id.ll_home_top),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    AdHelper.run(requireActivity()) {
                        startActivity<HomeTopActivity>()
                    }
                }
            })

        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_bmijs),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    AdHelper.run(requireActivity()) {
                        startActivity<CalorieCalculatorActivity>()
                    }
                }
            })

        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_wish),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    AdHelper.run(requireActivity()) {
                        startActivity<HeightActivity>()
                    }
                }
            })

        ClickBinder.bind(requireView().findViewById<ImageView>(R.id.iv_dustbin),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    AdHelper.run(requireActivity()) {
                        startActivity<PasswordListActivity>()
                    }
                }
            })

        // Html.fromHtml turns the <u> tag into an underline span so the text looks like a link;
        // the binding below supplies the tap action.
        requireView().findViewById<TextView>(R.id.tv_beian).text =
            Html.fromHtml("<u>浙ICP备0000000000号-0A</u>")

        ClickBinder.bind(requireView().findViewById<TextView>(R.id.tv_beian),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    AdHelper.run(requireActivity()) {
                        WebViewActivity.start(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "")
                    }
                }
            })


    }

    /**
     * Empty because every part of this screen is built in initView; there is nothing to fetch.
     */
    override fun loadData() {
    }
}
