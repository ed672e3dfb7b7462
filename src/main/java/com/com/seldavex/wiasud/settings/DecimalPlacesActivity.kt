/*
 * Hosts a settings screen that toggles sound, vibration and scientific mode, shows login state,
 * and lets the user pick a decimal place count on a horizontal, self-centering number strip. After
 * the first layout pass, the strip's width decides how many blank padding labels surround 智能 and 1
 * through 10, and only then is PointAdapter attached. User drags set userScrolling; when scrolling
 * stops, the listener picks the item nearest the strip's centre, and scrollToCenter scrolls it
 * there, marks it selected and writes AppSettings.point. Login text is refreshed on creation, on
 * every resume and on each LoginEvent while registered with EventBus.
 */
package com.com.seldavex.wiasud.settings

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.activity.core.ActivityStack
import app.ui.statusbar.StatusBarUtil
import utils.DensityUtils
import app.common.utils.DifferUtils
import app.util.helper.ClickBinder
import app.util.storage.PrefsStore
import common.theme.core.Themes
import app.tools.toast.ToastUtils
import app.notebook.dialog.NotebookDeleteDialog
import app.permission.dialog.LoginState
import app.settings.prefs.AppSettings
import app.web.ui.activity.WebViewActivity
import com.bcnsj.doskdj.LoginEvent
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.ralnorel.kkasdf.StyleDialog
import com.umeng.analytics.MobclickAgent
import com.xd.calculator.smallwit.R
import com.seldavex.wiasud.MainTabActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import kotlin.math.abs

//小数位数设置页面
class DecimalPlacesActivity : BaseActivity() {
    /**
     * Created in setupPointList and read by scrollToCenter, so scrollToCenter must not run before
     * the first global layout has attached it.
     */
    private var pointAdapter: PointAdapter? = null
    /**
     * Holds blank padding entries, then 智能, then "1".."10", then blank padding; the adapter's item
     * count and each bound label come straight from this list.
     */
    private var pointLabels: MutableList<String>? = null
    /**
     * Number of blank labels on each side, so the first and last real labels can reach the centre;
     * stays 0 until the first global layout.
     */
    private var sidePadding = 0

    // RecyclerView 中心点距离左部的距离
    private var centerPosition = 0

    // 是否由用户手动滑动
    private var userScrolling = false
    /**
     * Shared by every snapping smoothScrollBy call, so the correction slows as it ends.
     */
    private val decelerateInterpolator = DecelerateInterpolator()
    override fun getLayoutId(): Int {
        return R.layout.activity_decimal_places
    }

    override fun initView() {
        // Seeds the three switches from stored settings before their listeners are attached in
        // initData.
        findViewById<CheckBox>(R.id.cb_voice).isChecked = AppSettings.instance.isVoice
        findViewById<CheckBox>(R.id.cb_shock).isChecked = AppSettings.instance.isVibration
        findViewById<CheckBox>(R.id.cb_science).isChecked = AppSettings.instance.isScience
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are written as true each time this screen is initialised.
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst1", true)
        StatusBarUtil.setPadding(
            this, findViewById<RelativeLayout>(R.id.rl_set_top)
        )
        // Registration is balanced by unregister in onDestroy; between the two, onEvent refreshes
        // the login text.
        EventBus.getDefault().register(this)
        refreshLoginState()
        findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener { finish() }
        // One confirm dialog is created lazily and reused, but its delete listener is set again on
        // each click, so delete always calls this activity's logout.
        ClickBinder.bind(findViewById<TextView>(R.id.tv_logout), object : ClickBinder.OnClickListener {
            override fun onClick() {
                LoginState.checkAndRun(this@DecimalPlacesActivity) {
                    if (LoginState.isLogin()) {
                        if (confirmDialog == null) {
                            confirmDialog = NotebookDeleteDialog(this@DecimalPlacesActivity)
                        }
                        confirmDialog!!.setOnDeleteListener(object : NotebookDeleteDialog.OnDeleteListener {
                            override fun delete() {
                                logout()
                            }
                        })
                        confirmDialog!!.show()
                    } else {
                        LoginState.toLogin(this@DecimalPlacesActivity)
                    }
                }
            }
        })
        ClickBinder.bind(
            findViewById<LinearLayout>(R.id.ly_login),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    // Taps on the login row do nothing once logged in; the logout label handles
                    // that state.
                    if (!LoginState.isLogin()) {
                        LoginState.checkAndRun(this@DecimalPlacesActivity) {
                            LoginState.toLogin(this@DecimalPlacesActivity)
                        }
                    }
                }
            })
        // The isPressed check lets only a real tap on the box change the setting, so programmatic
        // checked changes are not written back.
        findViewById<CheckBox>(R.id.cb_voice)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (!findViewById<CheckBox>(R.id.cb_voice).isPressed) return@setOnCheckedChangeListener
                LoginState.checkAndRun(this) { AppSettings.instance.isVoice = isChecked }
            }
        findViewById<CheckBox>(R.id.cb_shock)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (!findViewById<CheckBox>(R.id.cb_shock).isPressed) return@setOnCheckedChangeListener
                LoginState.checkAndRun(this) { AppSettings.instance.isVibration = isChecked }
            }
        findViewById<CheckBox>(R.id.cb_science)
            .setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (!findViewById<CheckBox>(R.id.cb_science).isPressed) return@setOnCheckedChangeListener
                LoginState.checkAndRun(this) { AppSettings.instance.isScience = isChecked }
            }
        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_change_style),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    MobclickAgent.onEvent(this@DecimalPlacesActivity, "change_style")
                    showRestartDialog()
                }
            })

        ClickBinder.bind(
            findViewById<RelativeLayout>(R.id.rl_setting),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    LoginState.checkAndRun(this@DecimalPlacesActivity) {
                        this@DecimalPlacesActivity.startActivity<SettingsActivity>()
                    }
                }
            })

        // Horizontal and not reversed, so item index grows left to right, which the clamping in
        // scrollToCenter relies on.
        findViewById<RecyclerView>(R.id.rcv_point).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcv_point).viewTreeObserver
            .addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing itself first makes this run once, so labels are filled only
                        // once even though later layouts fire again.
                        findViewById<RecyclerView>(R.id.rcv_point).viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                        centerPosition =
                            findViewById<RecyclerView>(R.id.rcv_point).width / 2
                        // 计算侧边填充项数量
                        val itemViewWidth: Int =
                            DensityUtils.dp2px(55f)
                        // Half the number of items that fit across, rounded up. Example: width
                        // 1080 px and 55 dp = 165 px gives (6 + 1) / 2 = 3 blanks per side, 17
                        // labels in all.
                        sidePadding =
                            (findViewById<RecyclerView>(R.id.rcv_point).width / itemViewWidth + 1) / 2

                        // 先填充标签列表
                        fillPointLabels()

                        // 再设置适配器
                        setupPointList()
                    }
                })
        findViewById<TextView>(R.id.tv_beian).text =
            Html.fromHtml("<u>浙ICP备2023015511号-40A</u>")
        ClickBinder.bind(
            findViewById<TextView>(R.id.tv_beian),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    WebViewActivity.start(
                        this@DecimalPlacesActivity,
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        ""
                    )
                }
            })
    }

    /**
     * 为 RecyclerView 左右两端添加空 item，保证首尾数字能对齐到中心
     */
    private fun fillPointLabels() {
        // Reuses an existing list, but always appends, so a second call would duplicate every
        // entry.
        if (pointLabels == null) {
            pointLabels = ArrayList()
        }
        pointLabels!!.add("智能")
        for (i in 1..10) {
            pointLabels!!.add(i.toString() + "")
        }
        // Inserting at index 0 each time pushes the real labels right; with sidePadding 3, 智能 sits
        // at index 3 and digit n at index 3 + n.
        for (i in 0 until sidePadding) {
            pointLabels!!.add(0, "")
        }
        // 右端填充
        for (i in 0 until sidePadding) {
            pointLabels!!.add("")
        }
    }

    // 手动触发滚动使目标居中
    fun scrollToCenter(position: Int) {
        // Clamping keeps the target between the first and last real labels. With 17 items and
        // sidePadding 3, anything below 3 becomes 3 (智能) and anything from 13 up becomes 13
        // ("10").
        var position = position
        // 限制在有效范围内（避免滚动到填充项）
        Log.e("position 111", position.toString())
        if (position < sidePadding) position = sidePadding
        if (position >= pointAdapter!!.itemCount - sidePadding - 1) position =
            pointAdapter!!.itemCount - sidePadding - 1
        val lm =
            findViewById<RecyclerView>(R.id.rcv_point).layoutManager as LinearLayoutManager
        // Only an item already laid out has a view here; if the target is off screen, the method
        // returns before scrolling, selecting or saving.
        val targetView = lm.findViewByPosition(position)
        Log.i("ccb", "滑动后中间View的索引: $position")
        if (targetView == null) {
            return
        }
        // 1. 计算目标控件宽度的一半及其左侧位置
        val distanceToCenter = targetView.width / 2 // 当前控件宽度的一半
        val viewLeft = targetView.left // 当前控件左侧距离左部的距离

        // 2. 计算当前偏移量（目标中心 - RecyclerView中心）
        val centerPosition = centerPosition // 居中位置距离左部距离
        // Positive scrolls content left. Example: centre 540, left 600, width 165 gives 600 - 540
        // + 82 = 142 px.
        val scrollDistance = viewLeft - centerPosition + distanceToCenter
        Log.i(
            "ccb", """
     居中位置距离左部距离: $centerPosition
     当前居中控件距离左部距离: $viewLeft
     当前居中控件的一半高度: $distanceToCenter
     滑动后再次移动距离: $scrollDistance
     """.trimIndent()
        )

        // 3. 滚动使目标居中
        findViewById<RecyclerView>(R.id.rcv_point).smoothScrollBy(
            scrollDistance,
            0,
            decelerateInterpolator
        )
        Log.e("position 222", position.toString())
        // Marks the item and forces a full rebind; bound colours read AppSettings.point when they
        // are bound.
        pointAdapter!!.setSelectedIndex(position)
        // 4. 保存选中的小数位数
        Log.e("position 333", pointLabels!![position])
        // 智能 is stored as 0, and digits as their own value, so the setting index plus sidePadding
        // maps back to a list position in setupPointList.
        if (pointLabels!![position] == "智能") {
            AppSettings.instance.point = 0
        } else if (!TextUtils.isEmpty(pointLabels!![position])) {
            AppSettings.instance.point = pointLabels!![position]
                .toInt()
        }
    }

    private fun setupPointList() {
        pointAdapter = PointAdapter()
        findViewById<RecyclerView>(R.id.rcv_point).adapter = pointAdapter
        // Because 智能 is stored as 0 and digit n as n, sidePadding + point is that label's list
        // index. This only scrolls it into view and does not centre it.
        findViewById<RecyclerView>(R.id.rcv_point).scrollToPosition(sidePadding + AppSettings.instance.point)
        findViewById<RecyclerView>(R.id.rcv_point)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 实时重绘可见项
                    val count = recyclerView.childCount
                    // Invalidating each visible child on every scroll step redraws the items while
                    // the strip moves.
                    for (i in 0 until count) {
                        val child = recyclerView.getChildAt(i)
                        // 触发重新绘制
                        child.invalidate()
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Snapping runs only when scrolling stops and a touch has set userScrolling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager?
                        // 1. 获取首尾可见 item
                        val first = layoutManager!!.findFirstVisibleItemPosition()
                        val last = layoutManager.findLastVisibleItemPosition()
                        Log.i(
                            "ccb",
                            "onScrollStateChanged:首个item: " + first + "  末尾item:" + last
                        )

                        // 只有用户主动滑动才需要居中
                        if (userScrolling) {
                            // Cleared before scrollToCenter, so the idle state reached by its own
                            // smoothScrollBy does not snap again.
                            userScrolling = false

                            // 2. 选取中间 item（含填充项）
                            val mid = first + (last - first) / 2
                            val scrollTarget: Int
                            scrollCandidates.clear()
                            // At index 0 there is no left neighbour to measure; scrollToCenter
                            // then clamps 0 up to sidePadding.
                            if (mid == 0) {
                                scrollTarget = mid
                            } else {
                                // Each candidate records its distance from the strip's centre, and
                                // getMinDifferItem picks the closest one.
                                for (pos in mid - 1..mid + 1) {
                                    val view = recyclerView.layoutManager!!.findViewByPosition(pos)!!
                                    val centerX = view.left + view.width / 2
                                    scrollCandidates.add(
                                        DifferUtils.DifferItem(
                                            pos,
                                            abs(centerPosition - centerX)
                                        )
                                    )
                                }
                                // 3. 找到离RecyclerView中心最近的 item
                                scrollTarget = DifferUtils.getMinDifferItem(scrollCandidates).position
                            }
                            // 4. 执行滚动与回调
                            scrollToCenter(scrollTarget)
                        }
                    }
                }
            })
        findViewById<RelativeLayout>(R.id.rl_ry).setOnClickListener {
            ToastUtils.show("可左右滑动切换当前小数位数")
        }

        // Returning false leaves the touch to RecyclerView, so dragging still works; the hint
        // toast is shown only on the first touch.
        findViewById<RecyclerView>(R.id.rcv_point).setOnTouchListener { v, event ->
            if (firstTouch) {
                firstTouch = false
                ToastUtils.show("可左右滑动切换当前小数位数")
            }
            userScrolling = true
            false
        }
    }

    /**
     * Cleared after the first touch, so the hint toast is shown once per activity instance.
     */
    private var firstTouch = true
    /**
     * Reused by every snap and cleared before each fill, so only the latest three candidates are
     * compared.
     */
    private val scrollCandidates: ArrayList<DifferUtils.DifferItem> = arrayListOf<DifferUtils.DifferItem>()

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        refreshLoginState()
    }

    /**
     * Refreshing on resume picks up a login finished on another screen even without an event.
     */
    override fun onResume() {
        super.onResume()
        refreshLoginState()
    }

    private fun refreshLoginState() {
        if (LoginState.isLogin()) {
            findViewById<TextView>(R.id.tv_logout).text = "退出登录"
            val loginPhone: CharSequence? = PrefsStore.getString("login_phone")
            // A stored phone is shown through LoginState.hidePhone; when it is empty, the previous
            // text stays.
            if (!loginPhone.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_phone).text =
                    LoginState.hidePhone(
                        PrefsStore.getString("login_phone")
                    )
            }
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_phone).text = "点击头像登录"
            findViewById<TextView>(R.id.tv_logout).text = "登录"
            // The logout label is hidden while logged out, so its click handler mostly runs in the
            // logged-in state.
            findViewById<TextView>(R.id.tv_logout).visibility = View.GONE
        }
    }

    /**
     * Clears the stored login flag, token and phone, then redraws the login text from that cleared
     * state.
     */
    fun logout() {
        PrefsStore.put("is_login", false)
        PrefsStore.put("login_token", "")
        PrefsStore.put("login_phone", "")
        refreshLoginState()
    }

    inner class PointAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * -1 matches no position, so until a snap happens only the label equal to the stored
         * setting is highlighted.
         */
        private var selectedIndex: Int = -1

        // 设置当前选中的item位置
        fun setSelectedIndex(index: Int) {
            this.selectedIndex = index
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@DecimalPlacesActivity)
                .inflate(R.layout.item_point, parent, false)
            return PointViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as PointViewHolder


            // 设置文字颜色：选中项或当前设置值为主题色，其余为普通颜色
            val current_point = if ((AppSettings.instance.point == 0)) "智能" else AppSettings.instance.point.toString() + ""

            // An item is grey only if it is neither the snapped index nor the label matching the
            // stored point, so both can be highlighted at once.
            if (selectedIndex != position && current_point != pointLabels?.get(position)) {
                viewHolder.textView.setTextColor(
                    resources.getColor(R.color.text_grey)
                )
            } else {
                viewHolder.textView.setTextColor(Themes.textColor(this@DecimalPlacesActivity))
            }
            // Blank padding items are kept for spacing but made invisible, so the real labels can
            // still be centred.
            if (TextUtils.isEmpty(pointLabels?.get(position))) {
                viewHolder.itemView.visibility = View.INVISIBLE
            } else {
                viewHolder.itemView.visibility = View.VISIBLE
                viewHolder.textView.text = pointLabels?.get(position)
            }
        }

        override fun getItemCount(): Int {
            return pointLabels!!.size
        }

        inner class PointViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var textView: TextView =
                itemView.findViewById<TextView>(R.id.tv)
        }
    }

    // 显示切换风格的弹窗
    private fun showRestartDialog() {
        val styleDialog = StyleDialog(this)
        styleDialog.setListener(object : StyleDialog.StyleListener {
            // Inside confirmAndRun, the existing MainTabActivity is finished before a fresh one
            // starts in a new task. This one then finishes, and (0, 0) turns off the exit
            // transition animation.
            override fun onStyleChanged() {
                LoginState.confirmAndRun(this@DecimalPlacesActivity) {
                    ActivityStack.getInstance()
                        .finishActivity(ActivityStack.getInstance().getActivity(MainTabActivity::class.java))
                    val intent = Intent(this@DecimalPlacesActivity, MainTabActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                    overridePendingTransition(0, 0)
                }
            }
        })
        styleDialog.show()
    }

    /**
     * Lazily created by the logout click and kept for reuse on later clicks.
     */
    private var confirmDialog: NotebookDeleteDialog? = null
}
