/*
 * Shows a zodiac fortune screen: it reads the chosen sign position from PrefsStore, shows that
 * sign's icon, name and date text, and fetches a fortune for it from ApiService with an app key
 * that is either already stored or requested once through KeyInfro and then stored. Control runs
 * initPage, loadStarSign, checkAppKey, then requestAppKey if needed, then fetchFortune, which
 * keeps the reply in bean and draws the today tab. The sign picker and the five radio tabs each go
 * through showInterstitial with an action object built on this fragment. The five show methods,
 * reached through the companion functions, redraw the tab styling, ratings and text rows from
 * bean. The "isFirst4" preference, set on every page show and cleared in onResume, controls when
 * the banner is shown.
 */
package app.astro.fortune.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.ad.util.showBanner
import app.ad.util.showInterstitial
import app.calc.scientific.base.BaseFragment
import app.util.helper.ClickBinder
import app.util.storage.PrefsStore
import app.common.util.Validators
import app.ui.statusbar.StatusBarUtil
import app.net.api.ApiService
import app.astro.fortune.ui.star.MonthFortuneAdAction
import app.astro.fortune.ui.star.StarPickerAction
import app.astro.fortune.ui.star.TodayFortuneAdAction
import app.astro.fortune.ui.star.TomorrowFortuneAdAction
import app.astro.fortune.ui.star.WeekFortuneAdAction
import app.astro.fortune.ui.star.YearFortuneAdAction
import com.bcnsj.doskdj.AstroFortuneBean
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.xd.calculator.smallwit.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Screen state lives in the fields below and in PrefsStore: "star_position" picks the sign,
 * "appkey" caches the key, and "isFirst4" links page visibility to the banner in onResume.
 */
class AstroFortuneFragment : BaseFragment() {

    /**
     * Marker drawn under the selected tab; its bounds are set once in initPage because
     * setCompoundDrawables draws a drawable at its own bounds, and without them the marker would
     * have zero size.
     */
    private var starDrawable: Drawable? = null
    
    /**
     * Holds the last response whose msg was "ok" for the chosen sign. Until then every tab shows
     * zero ratings and hides the text rows.
     */
    private var bean: AstroFortuneBean? = null
    /**
     * Makes the one-time setup in initPage run only once per fragment instance, however often the
     * page becomes visible.
     */
    private var initialized = false
    /**
     * Sign number sent to the server as "astroid". It is derived from the stored picker position
     * in loadStarSign and is not the same as that position. It starts at 1, which is also what a
     * stored 0 maps to.
     */
    private var zodiacIndex = 1
    /**
     * Key sent as "appkey". It is refreshed from PrefsStore by checkAppKey and replaced by the
     * KeyInfro callback.
     */
    private var appKey: String? = ""

    override fun getLayoutId(): Int = R.layout.fragment_astro_fortune

    override fun onPlaceholder() {}
    /**
     * Page visibility, like onHiddenChanged below, funnels into initPage. The banner flag is set
     * there each time, while the setup below the guard runs only once.
     */
    override fun onPageVisible() { initPage() }

    /**
     * Sets "isFirst4" before the guard on purpose, so every visible event re-arms the banner for
     * the next onResume. The rest of the body wires views and listeners only on the first call.
     */
    private fun initPage() {
        PrefsStore.put("isFirst4", true)
        if (initialized) return
        initialized = true

        // Pads the top bar below the status bar and switches to dark status bar icons. This needs
        // an attached view, so initPage must only run after the view exists.
        StatusBarUtil.setPadding(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarDark(requireActivity(), true)

        starDrawable = resources.getDrawable(R.drawable.ic_star_marker, null)
        starDrawable?.setBounds(0, 0, starDrawable!!.minimumWidth, starDrawable!!.minimumHeight)

        // Loading the sign also starts the key check and fetch, so the first fortune request
        // leaves from here.
        loadStarSign()

        // Inside this anonymous object, plain this would be the listener, so the fragment is named
        // with this@AstroFortuneFragment.
        ClickBinder.bind(requireView().findViewById<TextView>(R.id.tv_star_setting), object : ClickBinder.OnClickListener {
            override fun onClick() {
                showInterstitial(requireActivity(), StarPickerAction(this@AstroFortuneFragment))
            }
        })

        // Every checked change, from a user tap or from a show method setting isChecked, hands a
        // tab-specific action to showInterstitial. Here this is the fragment, because a lambda
        // does not rebind it.
        requireView().findViewById<RadioGroup>(R.id.constellation_radio_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.constellation_radio_one   -> showInterstitial(requireActivity(), TodayFortuneAdAction(this))
                R.id.constellation_radio_two   -> showInterstitial(requireActivity(), TomorrowFortuneAdAction(this))
                R.id.constellation_radio_three -> showInterstitial(requireActivity(), WeekFortuneAdAction(this))
                R.id.constellation_radio_four  -> showInterstitial(requireActivity(), MonthFortuneAdAction(this))
                R.id.constellation_radio_five  -> showInterstitial(requireActivity(), YearFortuneAdAction(this))
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 999 re-reads the stored position, which redraws the sign header and
        // fetches again. Other results are ignored.
        if (requestCode == 999) {
            loadStarSign()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Coming back from hidden re-arms the banner flag through initPage. The one-time setup
        // stays skipped after the first call.
        if (!hidden) {
            initPage()
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the banner only on the first resume after initPage set the flag. Clearing it first
        // means later resumes skip the banner until the page is shown again.
        if (PrefsStore.getBoolean("isFirst4")) { 
            PrefsStore.put("isFirst4", false) 
            showBanner(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container)) 
        } 
    }

    /**
     * Does nothing unless StarSigns gives exactly 12 entries. The raw stored position chooses the
     * list entry, while zodiacIndex gets the shifted number for the server.
     */
    private fun loadStarSign() {
        val list = StarSigns.getList() ?: return
        if (list.size != 12) return

        var index = PrefsStore.getInt("star_position")
        // A stored 0 is treated as position 3. Through the mapping below it becomes zodiacIndex 1
        // and shows list[2].
        if (index == 0) index = 3
        // The stored position is rotated by two. Positions 1 and 2 become 11 and 12, and positions
        // 3 to 12 become 1 to 10: for example 5 gives 3, and the header shows list[4]. Any other
        // value keeps the previous zodiacIndex.
        zodiacIndex = when (index) {
            1 -> 11
            2 -> 12
            in 3..12 -> index - 2
            else -> zodiacIndex
        }
        Log.e("loadStar", "$index == ")

        // The header is indexed by index - 1, so index must be within 1..12 here. The !! calls
        // throw if an entry has no icon, name or time.
        requireView().findViewById<ImageView>(R.id.star_sign_icon).setImageResource(list[index - 1].getIcon()!!)
        requireView().findViewById<TextView>(R.id.star_sign_name).text = list[index - 1].getName()!!
        requireView().findViewById<TextView>(R.id.star_sign_time).text = list[index - 1].getTime()!!

        // Always ends in a fetch for the new zodiacIndex: at once when a key is stored, or after
        // the key callback.
        checkAppKey()
    }

    private fun checkAppKey() {
        appKey = PrefsStore.getString("appkey")
        // When Validators.isEmpty reports the stored key as empty, the key is requested and the
        // fetch waits for the callback. Otherwise the fetch starts straight away.
        if (Validators.isEmpty(appKey)) requestAppKey() else fetchFortune()
    }

    private fun requestAppKey() {
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_APP_SECRET", object : AccountCallBack {
            // The callback stores the returned value in PrefsStore as it is, even when it is null.
            // In memory a null becomes "", and the fetch goes ahead either way.
            override fun jishuInfro(s: String?) {
                appKey = s ?: ""
                PrefsStore.put("appkey", s)
                fetchFortune()
            }
        })
    }

    private fun fetchFortune() {
        // Runs on the main dispatcher, so the view updates in showTodayFortune happen on the UI
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val body = java.util.HashMap<String, Any>()
                body["appkey"] = appKey ?: ""
                // The sign is copied into body when the request is built. The check below compares
                // this copy with zodiacIndex as it is when the reply arrives.
                body["astroid"] = zodiacIndex
                val response = ApiService(3).build().fetch(body)
                // Any msg other than "ok", or a reply for a sign that is no longer chosen, leaves
                // bean and the screen as they were.
                if (response.msg != "ok" || body["astroid"] != zodiacIndex) return@launch
                bean = response
                // A kept reply always redraws the today tab, whichever tab was showing before.
                showTodayFortune()
            } catch (e: Exception) {
                // 请求失败时不更新界面
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showTodayFortune() {
        // If radio one was not checked already, setting isChecked here also reaches the group
        // listener set up in initPage, which sends TodayFortuneAdAction to showInterstitial.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).isChecked = true
        // The selected tab is bold and carries starDrawable at its bottom. The other four are set
        // to normal with no drawables, so whichever tab was marked before is cleared.
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, starDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        val t = bean?.getResult()?.getToday()
        // A missing bean or section gives 0 for every rating and for the health bar.
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (t?.getSummary() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (t?.getLove() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (t?.getMoney() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (t?.getCareer() ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = t?.getHealth() ?: 0
        // Health is shown as a percentage of 5. For example health 3 gives 3 / 5.0 * 100 = 60.0,
        // shown as "60.0%", and a missing value shows "0.0%".
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = (((t?.getHealth() ?: 0) / 5.0) * 100).toString() + "%"

        val w = bean?.getResult()?.getWeek()
        // The text rows on the today tab come from the week section of the reply, not from the
        // today section.
        showLuck(w?.getJob(), w?.getLove(), w?.getMoney(), w?.getCareer(), w?.getHealth())
        // The three labelled rows and the summary come from the today section of the reply.
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t" + t?.getStar()
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t" + t?.getColor()
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t" + t?.getNumber()
        requireView().findViewById<TextView>(R.id.star_sign_content).text = t?.getPresummary().toString()
    }

    @SuppressLint("SetTextI18n")
    private fun showTomorrowFortune() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, starDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // The ratings, health and labelled rows on this tab come from the tomorrow section. Its
        // text rows still use the week section, as on the today tab.
        val t = bean?.getResult()?.getTomorrow()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (t?.getSummary() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (t?.getLove() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (t?.getMoney() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (t?.getCareer() ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = t?.getHealth() ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = (((t?.getHealth() ?: 0) / 5.0) * 100).toString() + "%"

        val w = bean?.getResult()?.getWeek()
        showLuck(w?.getJob(), w?.getLove(), w?.getMoney(), w?.getCareer(), w?.getHealth())
        requireView().findViewById<TextView>(R.id.ll_star_sign_5).text = "贵人星座\t\t" + t?.getStar()
        requireView().findViewById<TextView>(R.id.ll_star_sign_6).text = "幸运颜色\t\t" + t?.getColor()
        requireView().findViewById<TextView>(R.id.ll_star_sign_7).text = "幸运数字\t\t" + t?.getNumber()
        requireView().findViewById<TextView>(R.id.star_sign_content).text = t?.getPresummary().toString()
    }

    /**
     * Unlike the two day tabs, this leaves the three labelled rows and the summary text as the
     * last tab drew them.
     */
    private fun showWeekFortune() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, starDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        // The ratings and health here are taken from the today section. Only the text rows below
        // use the week section.
        val t = bean?.getResult()?.getToday()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (t?.getSummary() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (t?.getLove() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (t?.getMoney() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (t?.getCareer() ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = t?.getHealth() ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = (((t?.getHealth() ?: 0) / 5.0) * 100).toString() + "%"

        val w = bean?.getResult()?.getWeek()
        showLuck(w?.getJob(), w?.getLove(), w?.getMoney(), w?.getCareer(), w?.getHealth())
    }

    /**
     * Draws the month tab the same way as the week tab. The ratings and health come from the today
     * section, and the text rows come from the month section.
     */
    private fun showMonthFortune() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, starDrawable)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, null)

        val t = bean?.getResult()?.getToday()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (t?.getSummary() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (t?.getLove() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (t?.getMoney() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (t?.getCareer() ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = t?.getHealth() ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = (((t?.getHealth() ?: 0) / 5.0) * 100).toString() + "%"

        val m = bean?.getResult()?.getMonth()
        showLuck(m?.getJob(), m?.getLove(), m?.getMoney(), m?.getCareer(), m?.getHealth())
    }

    /**
     * Draws the year tab the same way. The ratings and health come from the today section, and the
     * text rows come from the year section. The labelled rows and summary are left as they were.
     */
    private fun showYearFortune() {
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isSelected = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).isChecked = true
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setTypeface(null, Typeface.NORMAL)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setTypeface(null, Typeface.BOLD)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_one).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_two).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_three).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_four).setCompoundDrawables(null, null, null, null)
        requireView().findViewById<RadioButton>(R.id.constellation_radio_five).setCompoundDrawables(null, null, null, starDrawable)

        val t = bean?.getResult()?.getToday()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_1).rating = (t?.getSummary() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_2).rating = (t?.getLove() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_3).rating = (t?.getMoney() ?: 0).toFloat()
        requireView().findViewById<RatingBar>(R.id.star_sign_rating_4).rating = (t?.getCareer() ?: 0).toFloat()
        requireView().findViewById<ProgressBar>(R.id.star_sign_progress).progress = t?.getHealth() ?: 0
        requireView().findViewById<TextView>(R.id.star_sign_progress_num).text = (((t?.getHealth() ?: 0) / 5.0) * 100).toString() + "%"

        val y = bean?.getResult()?.getYear()
        showLuck(y?.getJob(), y?.getLove(), y?.getMoney(), y?.getCareer(), y?.getHealth())
    }

    // 每一项运势文字为空时隐藏所在的行，否则显示该文字
    private fun showLuck(job: String?, love: String?, money: String?, career: String?, health: String?) {
        if (TextUtils.isEmpty(job)) {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_employment_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_employment_luck).text = job
        }
        if (TextUtils.isEmpty(love)) {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_love_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_love_luck).text = love
        }
        if (TextUtils.isEmpty(money)) {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_fortune_luck).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_fortune_luck).text = money
        }
        if (TextUtils.isEmpty(career)) {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_work_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_work_fortune).text = career
        }
        if (TextUtils.isEmpty(health)) {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_healthy_fortune).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_healthy_fortune).text = health
        }
    }

    /** The tab actions in app.astro.fortune.ui.star redraw the fragment through these. */
    companion object {
        /**
         * These functions exist because the show methods are private. Code in the companion can
         * call them, while the action classes elsewhere can only reach them through these
         * functions.
         */
        fun bindTodayFortune(fragment: AstroFortuneFragment) = fragment.showTodayFortune()
        fun bindTomorrowFortune(fragment: AstroFortuneFragment) = fragment.showTomorrowFortune()
        fun bindWeekFortune(fragment: AstroFortuneFragment) = fragment.showWeekFortune()
        fun bindMonthFortune(fragment: AstroFortuneFragment) = fragment.showMonthFortune()
        fun bindYearFortune(fragment: AstroFortuneFragment) = fragment.showYearFortune()
    }
}
