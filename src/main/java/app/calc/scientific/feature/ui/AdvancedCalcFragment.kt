/*
 * Turns taps on the advanced keypad into presenter input. BaseFragment inflates
 * fr_buttons_advanced and calls setListeners from onViewCreated, which makes this fragment the
 * click handler for ten TextViews. Each click first resets the shared tick state through the
 * handler and CalculatorFragment's helpers. Then, for a known id, it sends the same feedback event
 * and appends that button's token, such as "sin-1" or "2√", to the presenter. The presenter and
 * handler come in through the constructor and are shared with whoever created the fragment.
 */
package app.calc.scientific.feature.ui

import android.os.Handler
import android.view.View
import android.widget.TextView
import app.calc.scientific.base.BaseFragment
import presenter.CalcPresenter
import presenter.feedback.KeyFeedback
import com.xd.calculator.smallwit.R
import app.calc.scientific.ui.CalculatorFragment.Companion.getTickMessageId
import app.calc.scientific.ui.CalculatorFragment.Companion.setTickEnabled

/**
 * Click handler for the ten advanced-function buttons in fr_buttons_advanced. Each button gives the
 * same key feedback, then sends a fixed token to the presenter.
 */
class AdvancedCalcFragment(
    private val presenter: CalcPresenter,
    private val mHandler: Handler
) :BaseFragment(), View.OnClickListener {

    /**
     * All ten buttons share this one handler; v is the button that was tapped.
     */
    override fun onClick(v: View?) {
        // Every matched button applies this same value before its input.
        val mode = 100000
        // Drops any queued tick message before ticking is re-enabled. This runs on every click,
        // including an id not matched below.
        mHandler.removeMessages(getTickMessageId())
        setTickEnabled(true)

        // A null view throws here. An unmatched id only gets the tick reset above.
        when (v!!.id) {
            R.id.calc_btn_sin_1 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("sin-1")
            }
            R.id.calc_btn_cos_1 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("cos-1")
            }
            R.id.calc_btn_tan_1 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("tan-1")
            }
            R.id.calc_btn_cot_1 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("cot-1")
            }
            R.id.calc_btn_mod -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("mod")
            }
            R.id.calc_btn_X_2 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("x2")
            }
            R.id.calc_btn_X_3 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("x3")
            }
            R.id.calc_btn_prescribe_2 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("2√")
            }
            R.id.calc_btn_prescribe_3 -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("3√")
            }
            R.id.calc_btn_ln -> {
                KeyFeedback.gaFBEvent(mode)
                presenter.append("ln")
            }
        }
    }

    /**
     * requireView() throws if the view is not yet created. Each id must exist as a TextView in the
     * layout.
     */
    override fun setListeners() {
        requireView().findViewById<TextView>(R.id.calc_btn_sin_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cos_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_tan_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cot_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_mod).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_X_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_X_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_ln).setOnClickListener(this)
    }

    override fun onViewReady() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * BaseFragment's getLayoutId falls back to this value, which onCreateView inflates.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fr_buttons_advanced
    }

}
