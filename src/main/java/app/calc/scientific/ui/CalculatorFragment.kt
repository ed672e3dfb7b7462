/*
 * Hosts the basic calculator keypad and display, sending each key to a CalcPresenter and drawing
 * what its callback reports. Keys append text to the presenter. Its onSuccess callback formats a
 * valid result, starts a main-thread handler that replays the formatted text one character at a
 * time through KeyFeedback, and saves a history row. The canErase flag lives in the companion
 * object, so it is shared with the scientific pages, and it makes "=" do nothing after a result
 * until another key is pressed. presenter is only assigned in onViewCreated, and the click
 * handlers dereference it with !!.
 */
package app.calc.scientific.ui

import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.settings.prefs.AppSettings
import app.calc.scientific.base.BaseFragment
import calc.Clipboard
import com.calc.bean.HistoryBean
import com.ralnorel.kkasdf.StyleDialog
import com.input.widget.CalcEditText
import com.xd.calculator.smallwit.R
import com.seldavex.wiasud.MainTabActivity
import app.data.db.HistoryRepository
import dialog.CapitalDialog
import presenter.CalcPresenter
import presenter.KeyMap
import presenter.feedback.KeyFeedback
import common.theme.core.Themes
import utils.NumberFormatter
import app.util.storage.PrefsStore
import utils.ActionRunner
import common.activity.core.ActivityStack
import utils.DensityUtils
import utils.LogUtils
import app.common.util.isNumeric

class CalculatorFragment : BaseFragment(), View.OnClickListener {


    /**
     * Created once in onViewCreated, and the same instance is handed to both scientific pages, so
     * all keypads edit one expression.
     */
    private var presenter: CalcPresenter? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Stays 0 until the first global layout measures it, and a history popup opened before then
     * gets a height of 0.
     */
    private var popupHeight = 0
    /**
     * typeBefore holds the text being replayed, and position is the index of the last character
     * sent, or -1 before the first tick.
     */
    var typeBefore = ""
    var position = -1

    // Replays the formatted result one character at a time
    private val handler = object : Handler(Looper.getMainLooper()) {
        // For typeBefore "12.5" the first tick comes 500 ms after onSuccess and sends "1". Then
        // "2", "." and "5" follow every 500 ms, and a fifth tick moves position to 4, fails the
        // length check and queues nothing more.
        override fun handleMessage(msg: Message) {
            if (msg.what == typeMessage) {
                // Dropping any queued tick before re-queuing keeps at most one tick pending, so
                // the replay never runs at double speed.
                removeMessages(typeMessage)
                position++
                if (position < typeBefore.length) {
                    KeyFeedback.onResultChar(typeBefore[position].toString())
                    sendEmptyMessageDelayed(typeMessage, 500)
                }
            }
        }
    }

    override fun setupListeners() {
        // Reads the first ten ids of KeyMap.CALCULATOR.buttonIds as digits 0 to 9. Each digit
        // stops the replay and sets canErase so that "=" works again.
        for (i in 0 until 10) {
            requireView().findViewById<TextView>(KeyMap.CALCULATOR.buttonIds[i]).setOnClickListener {
                canErase = true
                handler.removeMessages(typeMessage)
                KeyFeedback.onKeyInput(i.toString())
                presenter!!.append(i.toString())
            }
        }
        requireView().findViewById<TextView>(R.id.calc_btn_add).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_sub).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_mul).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_div).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_erase).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_equal).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_brackets).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_percent).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_copy).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_history).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.calc_btn_capital).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.calc_btn_style).setOnClickListener(this)
    }

    override fun onViewCreated() {
        presenter = CalcPresenter()
        presenter!!.setCallback(object : CalcPresenter.Callback {
            override fun onResult(expr: String) {
                // A partial expression shows in grey, and onSuccess switches back to the theme
                // text colour.
                requireView().findViewById<CalcEditText>(R.id.et_ca_input).setTextColor(resources.getColor(R.color.text_grey))
                requireView().findViewById<CalcEditText>(R.id.et_ca_input).setText(expr)
            }

            override fun onSuccess(result: String?) {
                // Cleared before the validity check, so even a null or invalid result blocks the
                // next "=".
                canErase = false
                requireView().findViewById<CalcEditText>(R.id.et_ca_input).setTextColor(Themes.textColor(requireContext()))
                // Null or invalid results are neither replayed nor written to history.
                if (result != null && !ActionRunner.isInvalidResult(result)) {
                    var num: String = result
                    var decimal = ""
                    // The split needs the dot after index 0, so a result such as ".5" is kept
                    // whole as num. For "-1234567.89", num becomes "-1234567" and decimal becomes
                    // "89".
                    if (result.indexOf(".") > 0) {
                        num = result.substring(0, result.indexOf("."))
                        decimal = result.substring(result.indexOf(".") + 1)
                    }
                    var minus = ""
                    // The sign is removed before formatting so NumberFormatter only sees digits,
                    // and it is put back in front afterwards.
                    if (num.startsWith("-")) {
                        minus = "-"
                        num = num.substring(1)
                    }
                    // An integer part longer than 16 digits is neither formatted nor replayed, but
                    // the result is still saved below.
                    if (num.length <= 16) {
                        var fitNum =
                            if (num == "0")
                                num
                            else
                                "${NumberFormatter.format(num)}"
                        // "-1234567.89" is rebuilt as minus, the formatted "1234567", ".", "89",
                        // and the fraction is never passed to NumberFormatter.
                        fitNum = if (TextUtils.isEmpty(decimal))
                            "$minus$fitNum"
                        else
                            "$minus$fitNum.$decimal"

                        typeBefore = fitNum
                        if (!TextUtils.isEmpty(typeBefore)) {
                            // Restarting at -1 makes a new result replay from its first character,
                            // even if an older replay was halfway through.
                            position = -1
                            handler.removeMessages(typeMessage)
                            handler.sendEmptyMessageDelayed(typeMessage, 500)
                        }
                    }
                    saveLog()
                }
            }

            override fun onError() {
                var fy = ""
                // An empty input counts as "0", and commas are removed so the isNumeric check
                // below can accept formatted text.
                fy = if (TextUtils.isEmpty(requireView().findViewById<CalcEditText>(R.id.et_ca_input).text.toString()))
                    "0"
                else
                    requireView().findViewById<CalcEditText>(R.id.et_ca_input).text.toString().replace(",", "")
                // Only numeric text that does not start with "-" or "N" opens CapitalDialog, and
                // everything else shows a short toast.
                if (fy.isNumeric() && !fy.startsWith("-") && !fy.startsWith("N")) {
                    CapitalDialog(requireActivity(), fy).show()
                } else {
                    Toast.makeText(activity, "不是数字格式！", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFormula(formula: String) {
                requireView().findViewById<TextView>(R.id.tv_ca_formula).text = formula
            }
        })
        // The scientific key pages feed this presenter and handler; with AppSettings science off they are hidden.
        val pager = requireView().findViewById<ViewPager>(R.id.vp_science)
        if (AppSettings.getInstance().isScience) {
            pager.adapter = FragmentsAdapter(
                requireContext(), childFragmentManager,
                listOf(ScientificCalcFragment(presenter!!, handler), app.calc.scientific.feature.ui.AdvancedCalcFragment(presenter!!, handler))
            )
        } else {
            pager.visibility = View.GONE
        }
        // The height needed for the popup exists only after layout, so the listener removes itself
        // and runs a single time.
        requireView().findViewById<LinearLayout>(R.id.ll_input_top).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                requireView().findViewById<LinearLayout>(R.id.ll_input_top).viewTreeObserver.removeOnGlobalLayoutListener(this)
                val rect = Rect()
                requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
                //状态栏高度
                val sBarHeight = rect.top
                //屏幕高度
                val metric = requireActivity().windowManager.defaultDisplay.height
                LogUtils.d("screen height $metric")
                LogUtils.d("ll height ${requireView().findViewById<LinearLayout>(R.id.ll_input_top).height}")
                LogUtils.d("reHeight height $sBarHeight")
                // For a display 2000 px high, a top bar of 300 px and 43 dp converting to 129 px,
                // popupHeight is 1571. sBarHeight is only logged.
                popupHeight = metric - requireView().findViewById<LinearLayout>(R.id.ll_input_top).height - DensityUtils.dp2px(43f)
                LogUtils.d("pop height $popupHeight")
            }

        })
    }

    override fun onClick(v: View?) {
        // Copy, history, capital and style leave the replay and canErase untouched. Every other
        // key stops the replay.
        if (v!!.id != R.id.calc_btn_copy
            && v.id != R.id.calc_btn_history
            && v.id != R.id.calc_btn_capital
            && v.id != R.id.calc_btn_style
        ) {
            handler.removeMessages(typeMessage)
            // "=" is left out here so that its own canErase check below still sees the value set
            // by the last result.
            if (v.id != R.id.calc_btn_equal) canErase = true
        }

        when (v.id) {
            R.id.calc_btn_add -> {
                KeyFeedback.gaFBEvent(R.id.calc_btn_add)
                presenter!!.append("+")
            }
            R.id.calc_btn_sub -> {
                KeyFeedback.gaFBEvent(R.id.calc_btn_sub)
                presenter!!.append("-")
            }
            R.id.calc_btn_mul -> {
                KeyFeedback.gaFBEvent(R.id.calc_btn_mul)
                presenter!!.append("×")
            }
            R.id.calc_btn_div -> {
                KeyFeedback.gaFBEvent(R.id.calc_btn_div)
                presenter!!.append("÷")
            }
            R.id.calc_btn_erase -> {
                KeyFeedback.gaFBEvent(R.id.calc_btn_erase)
                // Erase and clear pass the presenter's own eraseData and clearData values to
                // handle instead of appending text.
                presenter!!.handle(presenter!!.eraseData)
            }
            R.id.calc_btn_clear -> {
                KeyFeedback.gaFBEvent(R.id.calc_btn_clear)
                presenter!!.handle(presenter!!.clearData)
            }
            R.id.calc_btn_brackets -> {
                KeyFeedback.gaFBEvent(300000)
                presenter!!.append("(")
            }
            R.id.calc_btn_percent -> {
                KeyFeedback.gaFBEvent(200000)
                presenter!!.append("%")
            }
            R.id.calc_btn_decimal -> {
                KeyFeedback.onKeyInput(".")
                presenter!!.append(".")
            }
            R.id.calc_btn_copy -> {
                // The display text is copied as shown, including any commas, and an empty display
                // copies "0".
                ActionRunner.doTask(requireActivity()) {
                    var result = ""
                    result = if (TextUtils.isEmpty(requireView().findViewById<CalcEditText>(R.id.et_ca_input).text.toString())) {
                        "0"
                    } else {
                        requireView().findViewById<CalcEditText>(R.id.et_ca_input).text.toString()
                    }
                    Clipboard.copy(result)
                }
            }
            R.id.calc_btn_history -> {
                ActionRunner.doTask(requireActivity()) {
                    // The popup is stored in the field and dropped below ll_input_top, with its
                    // height taken from the measurement made at first layout.
                    popupWindow = HistorySelectPopup.show(
                        requireActivity(),
                        popupHeight,
                        0
                    )
                    popupWindow?.showAsDropDown(requireView().findViewById<LinearLayout>(R.id.ll_input_top))
                }
            }
            R.id.calc_btn_capital -> {
                ActionRunner.doTask(requireActivity()) {
                    presenter?.append("大写")
                }
            }
            R.id.calc_btn_equal -> {
                // After onSuccess, canErase is false, so a repeated "=" returns here without
                // logging or appending.
                if (!canErase) {
                    return
                }
                KeyFeedback.gaFBEvent(R.id.calc_btn_equal)
                presenter!!.append("=")
            }
            R.id.calc_btn_style -> {
                val dialog = StyleDialog(requireActivity())
                dialog.setListener(object :StyleDialog.StyleListener{
                    override fun onStyleChanged() {
                        // After a style change the activities tracked by ActivityStack are
                        // finished, a new MainTabActivity is started as a new task, and the
                        // current activity is finished.
                        ActionRunner.post(requireActivity()) {
                            ActivityStack.getInstance().finishAll(ActivityStack.getInstance().getActivity(
                                MainTabActivity::class.java))
                            val intent = Intent(requireActivity(), MainTabActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            requireActivity().finish()
                        }
                    }
                })
                dialog.show()
            }
        }
    }

    private fun saveLog() {
        // Ids go up by one per saved result and start at 1, because the stored counter defaults to
        // 0.
        val id = PrefsStore.getInt("basic_history_id", 0) + 1
        PrefsStore.putInt("basic_history_id",id)
        // The formula and input texts are read from the views at save time, so they hold whatever
        // the callbacks last set.
        HistoryRepository.insert(
            HistoryBean(
            1, id,
            requireView().findViewById<TextView>(R.id.tv_ca_formula).text.toString(),
            requireView().findViewById<CalcEditText>(R.id.et_ca_input).text.toString(),
            System.currentTimeMillis(),false
        ))
    }


    override fun onDestroy() {
        super.onDestroy()
        // The handler runs on the main looper and outlives the fragment, so queued replay ticks
        // are dropped here so they cannot fire after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_calculator
    }

    companion object {
        /** The message of the result replay; the scientific key pages cancel it too. */
        private const val typeMessage = 200

        /** False right after a result, so a repeated "=" is ignored until another key is pressed. */
        private var canErase = true

        /**
         * Lets the scientific pages cancel the same replay message on the handler they share.
         */
        fun getTickMessageId(): Int = typeMessage

        /**
         * Reads and writes the shared canErase flag, so a change from any page affects how "="
         * behaves here.
         */
        var resultReady: Boolean
            get() = canErase
            set(value) {
                canErase = value
            }

        /**
         * Writes the same canErase flag as resultReady.
         */
        fun setTickEnabled(enabled: Boolean) {
            canErase = enabled
        }
    }
}
