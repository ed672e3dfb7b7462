/*
 * Takes four numeric entries and two list choices, checks them, and shows a body-fat percentage, a
 * basal energy figure and a daily intake figure. initData wires the controls. Two SelectDialog
 * pickers store a list position in gender and activityLevel, and the compute button validates
 * every field before handing off to calculateResult through AdHelper.dispatchLoading.
 * calculateResult re-reads the EditText fields rather than receiving parsed numbers, so it uses
 * whatever the fields hold when it runs. All view lookups go through findCachedViewById, which
 * keeps found views in viewCache, and the reset link clears the fields and puts both selections
 * back to -1.
 */
package com.com.calculator.ui.health

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.calc.scientific.feature.picker.SelectDialog
import app.notebook.dialog.BodyFatWarningDialog
import app.ui.statusbar.StatusBarUtil
import app.util.helper.ClickBinder
import app.common.util.Validators
import app.util.storage.PrefsStore
import app.ad.util.AdHelper
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.xd.calculator.smallwit.R
import java.math.BigDecimal

class CalorieCalculatorActivity : BaseActivity() {
    override fun initView() {
        // The banner goes into the fl_a_container frame of the layout that getLayoutId returns.
        val container: FrameLayout = findCachedViewById<FrameLayout>(R.id.fl_a_container)
        AdHelper.loadBanner(this, container)
    }

    /**
     * -1 means no sex has been chosen; otherwise it holds the picked position, 0 for the first
     * entry and 1 for the second, which selects the formula constants in the click handler and in
     * calculateResult.
     */
    var gender: Int = -1
    /**
     * -1 means nothing has been chosen; 0 to 4 index the five-entry list and pick the multiplier
     * 1.2, 1.375, 1.55, 1.725 or 1.9 in calculateResult.
     */
    var activityLevel: Int = -1
    override fun getLayoutId(): Int {
        return R.layout.activity_daily_energy_expenditure_42
    }

    /**
     * Hides the soft keyboard using the window token of the window's current decor view.
     */
    private fun hideKeyboard() {
        val v: View = window.peekDecorView()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            v.windowToken,
            0
        )
    }


    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.setPadding(this, findCachedViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarDark(this, true)
        // Both flags are stored as true each time initData runs, before any control is wired.
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst1", true)
        findCachedViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val rl_select_dj = findCachedViewById<RelativeLayout>(R.id.rl_select_dj)
        ClickBinder.bind(rl_select_dj) {
            // The dialog is built inside the lambda given to AdHelper.dispatch, so it appears only
            // when that helper invokes the lambda.
            AdHelper.dispatch(this) {
                val selectList: ArrayList<String> = arrayListOf(
                    "无运动习惯者/久坐族",
                    "轻度运动者/每周1至3天运动",
                    "中度运动者/每周3至5天运动",
                    "激烈运动者/每周6至7天运动",
                    "超激烈运动者/体力活工作/每天训练2次"
                )
                var mLevelSelectDialog = SelectDialog(
                    this,
                    selectList, "运动量等级"
                )
                // The label shows the chosen text while activityLevel keeps the index, and
                // calculateResult reads only the index.
                mLevelSelectDialog.setOnItemSelectedListener { position: Int ->
                    findCachedViewById<TextView>(R.id.tv_select_dj).text = selectList.get(position)
                    activityLevel = position
                    ;
                }
                mLevelSelectDialog.show()
            }
        }
        val rl_select_sex = findCachedViewById<RelativeLayout>(R.id.rl_select_sex)
        ClickBinder.bind(rl_select_sex) {
            AdHelper.dispatch(this) {
                val sexSelectList: ArrayList<String> = arrayListOf("男", "女")
                var mSexSelectDialog = SelectDialog(
                    this,
                    sexSelectList, "性别"
                )
                mSexSelectDialog.setOnItemSelectedListener { position: Int ->
                    findCachedViewById<TextView>(R.id.tv_select_sex).text = sexSelectList.get(position)
                    gender = position
                }
                mSexSelectDialog.show()
            }
        }
        var btJs: TextView = findCachedViewById<TextView>(R.id.bt_js)
        ClickBinder.bind(btJs) {
            if (findCachedViewById<EditText>(R.id.et_height).text.toString().length == 0 ||
                findCachedViewById<EditText>(R.id.et_weight).text.toString().length == 0 ||
                findCachedViewById<EditText>(R.id.et_old).text.toString().length == 0 ||
                findCachedViewById<EditText>(R.id.et_yw).text.toString().length == 0
            ) {
                Toast.makeText(this, "条件不足！", Toast.LENGTH_SHORT).show()
                return@bind
            }
            if (!Validators.isNumeric(findCachedViewById<EditText>(R.id.et_height).text.toString()) ||
                !Validators.isNumeric(findCachedViewById<EditText>(R.id.et_weight).text.toString()) ||
                !Validators.isNumeric(findCachedViewById<EditText>(R.id.et_old).text.toString()) ||
                !Validators.isNumeric(findCachedViewById<EditText>(R.id.et_yw).text.toString())
            ) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@bind
            }
            // Height must lie in 50..300 inclusive, so 49.9 fails and 50 passes.
            if (findCachedViewById<EditText>(R.id.et_height).text.toString().toDouble() < 50 ||
                findCachedViewById<EditText>(R.id.et_height).text.toString().toDouble() > 300
            ) {
                Toast.makeText(this, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                return@bind;
            }
            // Weight must be above zero and at most 300.
            if (findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() <= 0 ||
                findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() > 300
            ) {
                Toast.makeText(this, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                return@bind;
            }
            // Age accepts 0..150 inclusive, so 0 passes.
            if (findCachedViewById<EditText>(R.id.et_old).text.toString().toDouble() < 0 ||
                findCachedViewById<EditText>(R.id.et_old).text.toString().toDouble() > 150
            ) {
                Toast.makeText(this, "请输入正常的年龄！", Toast.LENGTH_SHORT).show()
                return@bind
            }
            // et_yw must be above zero and at most 100.
            if (findCachedViewById<EditText>(R.id.et_yw).text.toString().toDouble() <= 0 ||
                findCachedViewById<EditText>(R.id.et_yw).text.toString().toDouble() > 100
            ) {
                Toast.makeText(this, "请输入正常的腰围！", Toast.LENGTH_SHORT).show()
                return@bind
            }
            // The two picks are checked only after all four numeric fields pass.
            if (activityLevel == -1) {
                Toast.makeText(this, "请选择运动等级！", Toast.LENGTH_SHORT).show()
                return@bind
            }
            if (gender == -1) {
                Toast.makeText(this, "请选择性别！", Toast.LENGTH_SHORT).show()
                return@bind;
            }
            hideKeyboard()
            // This computes the same value that calculateResult later turns into the percentage,
            // and a negative result stops the flow with BodyFatWarningDialog. For gender 0, et_yw
            // 60 and weight 70 give 44.4 - (5.74 + 44.74) = -6.08, so the dialog shows and no
            // result appears.
            when (gender) {
                0 -> {
                    val bfb =
                        findCachedViewById<EditText>(R.id.et_yw).text.toString().toDouble() * 0.74 - (findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() * 0.082 + 44.74)
                    if (bfb < 0) {
                        BodyFatWarningDialog(this).show()
                        return@bind
                    }
                }

                // Gender 1 differs only in subtracting 34.89 instead of 44.74, so the same inputs
                // give a value 9.85 higher.
                1 -> {
                    val bmfb =
                        findCachedViewById<EditText>(R.id.et_yw).text.toString().toDouble() * 0.74 - (findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() * 0.082 + 34.89)
                    if (bmfb < 0) {
                        BodyFatWarningDialog(this).show()
                        return@bind;
                    }
                }
            }

            // calculateResult is reached only through AdHelper.dispatchLoading, after validation
            // has passed and the keyboard has been hidden.
            AdHelper.dispatchLoading(this) {
                run {
                    calculateResult()
                }
            }
        }
        // Reset hides ll_result, empties the four fields and both labels, and puts both selections
        // back to -1, so the next compute has to pass every check again.
        findCachedViewById<TextView>(R.id.tv_reset).setOnClickListener {
            run {
                AdHelper.dispatch(this) {
                    findCachedViewById<ConstraintLayout>(R.id.ll_result).visibility = View.GONE
                    findCachedViewById<EditText>(R.id.et_height).setText("")
                    findCachedViewById<EditText>(R.id.et_weight).setText("")
                    findCachedViewById<EditText>(R.id.et_old).setText("")
                    findCachedViewById<EditText>(R.id.et_yw).setText("")
                    findCachedViewById<TextView>(R.id.tv_select_dj).text = ""
                    findCachedViewById<TextView>(R.id.tv_select_sex).text = ""
                    activityLevel = -1
                    gender = -1
                }
            }
        }
    }

    /**
     * Shows the result panel and fills it from the current fields. bmfb first holds the fat-mass
     * value from waist and weight, then is overwritten with the basal rate. Example for gender 0,
     * waist 90, weight 70, height 175, age 30: 90*0.74 - (70*0.082 + 44.74) = 16.12, and 16.12 /
     * 70 = 0.2303 gives "23.03%". The basal rate is 700 + 1093.75 - 150 + 5 = 1648.75, and at
     * level 0 the daily intake is 1648.75 * 1.2 = 1978.50.
     */
    private fun calculateResult() {
        findCachedViewById<ConstraintLayout>(R.id.ll_result).visibility = View.VISIBLE

        var bfb = "";//体脂率
        var bmfb = 0.0;//基础代谢
        var rll = 0.0;//日常能量摄入

        // If gender were still -1, neither branch would run, bfb would stay empty and bmfb 0.0;
        // the click handler rejects -1 before calling here.
        when (gender) {
            0 -> {
                bmfb =
                    findCachedViewById<EditText>(R.id.et_yw).text.toString().toDouble() * 0.74 - (findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() * 0.082 + 44.74)
                // The quotient is rounded half-up to 4 places and then shown as a percentage with 2
                // decimals. Weight is never zero here because the click handler rejects weight <= 0.
                bfb =
                    BigDecimal(bmfb).divide(
                        BigDecimal(findCachedViewById<EditText>(R.id.et_weight).text.toString()),
                        4,
                        BigDecimal.ROUND_HALF_UP
                    ).movePointRight(2).toString()
                bmfb =
                    (10 * findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() + 6.25 * findCachedViewById<EditText>(R.id.et_height).text.toString().toDouble() - 5 * findCachedViewById<EditText>(
                        R.id.et_old
                    ).text.toString().toDouble() + 5)
            }

            // For gender 1 with et_yw 80, weight 60, height 165 and age 25: 59.2 - (4.92 + 34.89)
            // = 19.39, and 19.39 / 60 rounds half-up to 0.3232, shown as "32.32%".
            1 -> {
                bmfb =
                    findCachedViewById<EditText>(R.id.et_yw).text.toString().toDouble() * 0.74 - (findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() * 0.082 + 34.89)
                bfb =
                    BigDecimal(bmfb).divide(
                        BigDecimal(findCachedViewById<EditText>(R.id.et_weight).text.toString()),
                        4,
                        BigDecimal.ROUND_HALF_UP
                    ).movePointRight(2).toString()
                // The gender 1 basal value subtracts 161 instead of adding 5. With the inputs
                // above, 600 + 1031.25 - 125 - 161 = 1345.25.
                bmfb =
                    (10 * findCachedViewById<EditText>(R.id.et_weight).text.toString().toDouble() + 6.25 * findCachedViewById<EditText>(R.id.et_height).text.toString().toDouble() - 5 * findCachedViewById<EditText>(
                        R.id.et_old
                    ).text.toString().toDouble() - 161)
            }
        }
        // rll stays 0.0 if activityLevel is outside 0..4. At level 2 with the basal value above,
        // 1345.25 * 1.55 = 2085.1375, shown as 2085.14.
        when (activityLevel) {
            0 -> {
                rll = (bmfb * 1.2)
            }

            1 -> {
                rll = (bmfb * 1.375)
            }

            2 -> {
                rll = (bmfb * 1.550)
            }

            3 -> {
                rll = (bmfb * 1.725)
            }

            4 -> {
                rll = (bmfb * 1.9)
            }
        }
        // bfb is already percentage text, so only the sign is appended; the other two values use
        // String.format with two decimals in the default locale.
        findCachedViewById<TextView>(R.id.tv_ber_value).setText(bfb + "%")
        findCachedViewById<TextView>(R.id.tv_bmr_value).setText(String.format("%.2f", bmfb) + "大卡")
        findCachedViewById<TextView>(R.id.tv_kll_value).setText(String.format("%.2f", rll) + "大卡")
    }

    // Views already looked up, by id
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The cast to T is unchecked because the cache stores plain View values, which is why the
     * warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        // viewCache is keyed by resource id and holds views for the life of the activity. A miss
        // falls back to findViewById.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            // A null result is not stored, so an id that finds no view is searched again on every
            // call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

}
