package app.calc.scientific.ui

import android.os.Handler
import android.view.View
import android.widget.TextView
import app.calc.scientific.base.BaseFragment
import presenter.CalcPresenter as CalculatorPresenter
import presenter.feedback.KeyFeedback as Delay
import app.calc.scientific.ui.CalculatorFragment as WardrobeFragment
import com.xd.calculator.smallwit.R

class ScientificCalcFragment(private val presenter: CalculatorPresenter,
                             private val handler: Handler) :
    BaseFragment(),
    View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_scientific

    override fun initData() {
    }

    override fun bindListeners() {
        // All ten keys share onClick, which tells them apart by view id.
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
            // This runs before the pause and the input below, and resultReady is set even when no
            // tick message was queued.
            handler.removeMessages(WardrobeFragment.getTickMessageId())
            WardrobeFragment.resultReady = true
        }
        when (v.id) {

            R.id.calc_btn_sin -> {
                // Pauses with 1000 * 100 = 100000 before the text goes to the presenter; the
                // bracket keys use 300000, three times as much, and the capital key none.
                Delay.pause(1000 * 100)
                presenter.inputText("sin")
            }
            R.id.calc_btn_cos -> {
                Delay.pause(1000 * 100)
                presenter.inputText("cos")
            }
            R.id.calc_btn_tan -> {
                Delay.pause(1000 * 100)
                presenter.inputText("tan")
            }
            R.id.calc_btn_cot -> {
                Delay.pause(1000 * 100)
                presenter.inputText("cot")
            }
            R.id.calc_btn_capital -> {
                // The only key sent without a pause.
                presenter.inputText("大写")
            }

            R.id.calc_btn_lg -> {
                Delay.pause(1000 * 100)
                presenter.inputText("lg")
            }
            R.id.calc_btn_power -> {
                Delay.pause(1000 * 100)
                presenter.inputText("^")
            }
            R.id.calc_btn_prescribe -> {
                Delay.pause(1000 * 100)
                presenter.inputText("√")
            }
            R.id.calc_btn_brackets_left -> {
                // 1000 * 300 = 300000, the largest pause of any key.
                Delay.pause(1000 * 300)
                presenter.inputText("(")
            }
            R.id.calc_btn_brackets_right -> {
                Delay.pause(1000 * 300)
                presenter.inputText(")")
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
