/*
 * Height-based measurement calculator screen. The user types a height, picks centimetres or inches
 * in a picker dialog, then presses calculate. onCalculateClick checks that the input is present,
 * numeric and between 50 and 250 cm after conversion. showResult then turns the height into a
 * weight in kg and five lengths in cm and shows them. The unit exists only as the text of
 * tv_height_unit: the picker and reset write "cm" or "in" there, and validation and showResult
 * compare against those exact strings.
 */
package com.com.calculator.ui.health

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.xd.calculator.smallwit.R

import app.ad.util.AdHelper
import app.util.storage.PrefsStore
import app.ui.statusbar.StatusBarUtil
import app.util.helper.ClickBinder
import app.common.util.Validators
import app.calc.scientific.feature.picker.SelectDialog

class HeightActivity :BaseActivity() {
    override fun initView() {
        AdHelper.load(this, findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun getLayoutId(): Int = R.layout.activity_height

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.setPadding(this,findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarDark(this,true)
        // Both flags are written as true every time this screen initialises, whatever they held
        // before.
        PrefsStore.put("isFirst",true)
        PrefsStore.put("isFirst1",true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this::onBackClick)

        // 选择单位
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_select_unit), object : ClickBinder.OnClickListener {
            override fun onClick() {

                // The picker is built and shown only when AdHelper.confirm runs this block, so the
                // unit cannot change without going through it.
                AdHelper.confirm(this@HeightActivity) {

                    var list = arrayListOf("厘米", "英寸")

                    var picker = SelectDialog(this@HeightActivity,list,"选择单位")

                    picker.setOnItemSelectedListener(object : SelectDialog.OnItemSelectedListener {
                        override fun onSelected(position: Int) {
                            // Position 0 means centimetres and 1 means inches, matching the list
                            // order above. Any other position leaves both labels unchanged.
                            when(position){
                                0->{
                                    findViewById<TextView>(R.id.tv_height_unit).text="cm"
                                    findViewById<TextView>(R.id.tv_select_unit).text="厘米"
                                }
                                1->{
                                    findViewById<TextView>(R.id.tv_height_unit).text="in"
                                    findViewById<TextView>(R.id.tv_select_unit).text="英寸"

                                }
                            }
                        }
                    })
                    picker.show()
                }
            }
        })

        findViewById<Button>(R.id.bt_js).setOnClickListener(this::onCalculateClick)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(this::onResetClick)
    }

    fun onCalculateClick(view: View?) {
        if(findViewById<EditText>(R.id.et_height).text.toString().length==0){
            Toast.makeText(this, "条件不足！", Toast.LENGTH_SHORT).show()
            return
        }
        if(!Validators.isNumeric(findViewById<EditText>(R.id.et_height).text.toString())){
            Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
            return
        }
        // The 50–250 bounds are centimetres, so inch input is converted before the check.
        val cm = findViewById<EditText>(R.id.et_height).text.toString().toDouble() *
            (if (findViewById<TextView>(R.id.tv_height_unit).text == "in") 2.54 else 1.0)
        // Both bounds are inclusive. For example, 20 in becomes 50.8 cm and passes, while 19 in
        // becomes 48.26 cm and is rejected.
        if(cm<50
            ||cm>250){
            Toast.makeText(this, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
            return
        }

        // The keyboard is dismissed before the loading step so it does not cover the result panel
        // when it appears.
        hideKeyboard()

        // Results are filled in only when AdHelper.withLoading invokes the block. Nothing is
        // computed if it never does.
        AdHelper.withLoading(this) { showResult() }
    }

    private fun showResult(){
        findViewById<ConstraintLayout>(R.id.ll_result).visibility= View.VISIBLE
        var weight:String=""
        var yw:String=""
        var xw:String=""
        var tw:String=""
        var dt:String=""
        var xt:String=""


        // Each value is formatted to two decimals. For 170 cm the weight is (170−100)×0.9 = 63.00,
        // and the lengths are 62.90, 90.10, 91.80, 52.00 (170×0.26+7.8) and 30.60. If the unit
        // text is neither "cm" nor "in", all six strings stay empty and only the unit suffixes
        // appear.
        if(findViewById<TextView>(R.id.tv_height_unit).text=="cm"){
            weight=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble())-100)*0.9);
            yw=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble())*0.37));
            xw=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble())*0.53));
            tw=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble())*0.54));
            dt=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble())*0.26+7.8));
            xt=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble())*0.18));
        }else if(findViewById<TextView>(R.id.tv_height_unit).text=="in"){
            // Inches are converted to centimetres first
            weight=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble()*2.54)-100)*0.9);
            // The formulas are the same as the cm branch, applied to the height times 2.54. For
            // example, 70 in gives 177.8 cm and a weight of (177.8−100)×0.9 = 70.02.
            yw=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble()*2.54)*0.37));
            xw=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble()*2.54)*0.53));
            tw=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble()*2.54)*0.54));
            dt=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble()*2.54)*0.26+7.8));
            xt=String.format("%.2f", ((findViewById<EditText>(R.id.et_height).text.toString().toDouble()*2.54)*0.18));
        }



        findViewById<TextView>(R.id.tv_bz_weight).text=weight+"kg"
        findViewById<TextView>(R.id.tv_bz_yw).text=yw+"cm"
        findViewById<TextView>(R.id.tv_bz_xw).text=xw+"cm"
        findViewById<TextView>(R.id.tv_bz_tw).text=tw+"cm"
        findViewById<TextView>(R.id.tv_bz_dt).text=dt+"cm"
        findViewById<TextView>(R.id.tv_bz_xt).text=xt+"cm"
    }

    private fun hideKeyboard() {
        // The decor view's window token is used, so no particular field needs to have focus for
        // the keyboard to close.
        val view = this.window.peekDecorView()
        val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun onResetClick(view: View?) {
        // Reset waits for AdHelper.confirm. It then hides the results, clears the input and puts
        // the unit back to the position-0 pair, "cm" and 厘米.
        AdHelper.confirm(this) {
            findViewById<ConstraintLayout>(R.id.ll_result).visibility= View.GONE
            findViewById<EditText>(R.id.et_height).setText("")
            findViewById<TextView>(R.id.tv_height_unit).text="cm"
            findViewById<TextView>(R.id.tv_select_unit).text="厘米"
        }
    }

    /**
     * Back simply finishes the activity and saves no state.
     */
    private fun onBackClick(it: View?) { finish() }
}
