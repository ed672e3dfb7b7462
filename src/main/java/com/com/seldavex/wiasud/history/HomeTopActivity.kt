/*
 * Full-screen page whose only content is a CalculatorFragment placed into fl_calculator.
 */
package com.com.seldavex.wiasud.history

import android.os.Bundle
import app.calc.scientific.ui.CalculatorFragment
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.xd.calculator.smallwit.R

/** The calculator screen: hosts CalculatorFragment. */
class HomeTopActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_home_top

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second calculator.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_calculator, CalculatorFragment()).commit()
        }
    }
}
