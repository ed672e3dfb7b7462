/*
 * Shows the typed number beside its capital-numeral reading. toCapital walks the integer digits
 * from the most significant, writing each non-zero digit with its place inside a group of four,
 * then appends the yuan, jiao and fen part.
 */
package dialog

import android.app.Activity
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.xd.calculator.smallwit.R

/** The capital key's dialog: a non-negative amount in Chinese capital numerals, e.g. 壹仟贰佰叁拾肆元伍角. */
class CapitalDialog(activity: Activity, private val number: String) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_capital

    override fun initView() {
        findViewById<TextView>(R.id.tv_number).text = number
        findViewById<TextView>(R.id.tv_capital).text = toCapital(number)
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    companion object {
        private const val DIGITS = "零壹贰叁肆伍陆柒捌玖"
        private val UNITS = arrayOf("", "拾", "佰", "仟")
        private val GROUPS = arrayOf("", "万", "亿", "万亿")

        /** Yuan, jiao and fen of a plain non-negative number; places after the fen are dropped. */
        fun toCapital(number: String): String {
            // Leading zeros are trimmed, so "0.05" has no integer part. The fraction is padded and
            // cut to two digits, e.g. ".5" becomes "50".
            val whole = number.substringBefore('.').trimStart('0')
            val fraction = (number.substringAfter('.', "") + "00").take(2)
            val result = StringBuilder()
            // A run of zeros becomes one 零, written only when a non-zero digit follows, e.g. 1001
            // gives 壹仟零壹.
            var zero = false
            for (i in whole.indices) {
                val digit = whole[i] - '0'
                val place = whole.length - 1 - i
                if (digit == 0) {
                    zero = true
                } else {
                    if (zero) result.append('零')
                    zero = false
                    result.append(DIGITS[digit]).append(UNITS[place % 4])
                }
                // A group of four (万, 亿) is named unless all its digits are zero.
                if (place % 4 == 0 && place > 0 && whole.substring(maxOf(0, i - 3), i + 1).any { it != '0' }) {
                    // For 100000 the place-4 group "10" holds a non-zero digit, so 万 follows 壹拾,
                    // giving 壹拾万元整.
                    result.append(GROUPS[place / 4])
                }
            }
            val jiao = fraction[0] - '0'
            val fen = fraction[1] - '0'
            // 元 follows any integer part, and 零元 appears only for a zero amount, giving 零元整; 0.05
            // gives just 伍分.
            if (whole.isNotEmpty() || (jiao == 0 && fen == 0)) {
                result.append(if (whole.isEmpty()) "零元" else "元")
            }
            if (jiao == 0 && fen == 0) return result.append("整").toString()
            // A zero jiao between yuan and fen is read as 零, e.g. 1.05 gives 壹元零伍分.
            if (jiao != 0) result.append(DIGITS[jiao]).append("角") else if (whole.isNotEmpty()) result.append('零')
            if (fen != 0) result.append(DIGITS[fen]).append("分")
            return result.toString()
        }
    }
}
