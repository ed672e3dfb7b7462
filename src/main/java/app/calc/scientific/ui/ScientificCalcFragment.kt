/*
 * Turns taps on ten scientific keys into text appended to the presenter given in the constructor.
 * bindListeners makes the fragment the click listener of each key view, so it can only run once
 * the fragment's view exists. On each click, every key but the capital one first drops queued tick
 * messages from the handler and marks CalculatorFragment.resultReady. Then most keys send key
 * feedback with a code for their group, and all keys append their own text.
 */
package app.calc.scientific.ui

import android.os.Handler
import android.view.View
import android.widget.TextView
import app.calc.scientific.base.BaseFragment
import presenter.CalcPresenter
import presenter.feedback.KeyFeedback
import com.xd.calculator.smallwit.R

class ScientificCalcFragment(private val presenter: CalcPresenter,
                             private val handler: Handler) :
    BaseFragment(),
    View.OnClickListener {

    /**
     * The layout must hold all ten key ids used in bindListeners; a missing one makes its lookup
     * return null and the listener call throw.
     */
    override fun getLayoutId(): Int = R.layout.fragment_scientific

    override fun initData() {
    }

    /**
     * requireView() throws if the view is not yet created or is already destroyed, so this must
     * run while the view exists.
     */
    override fun bindListeners() {
        requireView().findViewById<TextView>(R.id.calc_btn_sin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cos).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_tan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_cot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_capital).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_lg).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_power).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_prescribe).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_left).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets_right).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        // every key except the capital one cancels the pending tick message
        if (v.id != R.id.calc_btn_capital) {
            // This runs before the key feedback and the input below, and resultReady is set even when no
            // tick message was queued.
            handler.removeMessages(CalculatorFragment.getTickMessageId())
            CalculatorFragment.resultReady = true
        }
        // The ten registered ids are the only ones matched here; any other id would pass through
        // with no effect.
        when (v.id) {

            R.id.calc_btn_sin -> {
                // Key feedback for a function key (1000 * 100 = 100000) before the text goes to the
                // presenter; the bracket keys give the brackets' (300000), and the capital key none.
                KeyFeedback.gaFBEvent(1000 * 100)
                presenter.append("sin")
            }
            R.id.calc_btn_cos -> {
                KeyFeedback.gaFBEvent(1000 * 100)
                presenter.append("cos")
            }
            R.id.calc_btn_tan -> {
                KeyFeedback.gaFBEvent(1000 * 100)
                presenter.append("tan")
            }
            R.id.calc_btn_cot -> {
                KeyFeedback.gaFBEvent(1000 * 100)
                presenter.append("cot")
            }
            R.id.calc_btn_capital -> {
                // The only key sent without key feedback.
                presenter.append("大写")
            }

            // The lg, power and root keys share the function keys' feedback code.
            R.id.calc_btn_lg -> {
                KeyFeedback.gaFBEvent(1000 * 100)
                presenter.append("lg")
            }
            R.id.calc_btn_power -> {
                KeyFeedback.gaFBEvent(1000 * 100)
                presenter.append("^")
            }
            R.id.calc_btn_prescribe -> {
                KeyFeedback.gaFBEvent(1000 * 100)
                presenter.append("√")
            }
            R.id.calc_btn_brackets_left -> {
                // 1000 * 300 = 300000, the brackets' key feedback.
                KeyFeedback.gaFBEvent(1000 * 300)
                presenter.append("(")
            }
            // Gives the same feedback as the left bracket; only the appended character differs.
            R.id.calc_btn_brackets_right -> {
                KeyFeedback.gaFBEvent(1000 * 300)
                presenter.append(")")
            }
        }

    }

    /**
     * Adds nothing beyond the base class's teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
