/*
 * Ties each digit to its calculator button id by array index, so buttonIds must keep the digits 0
 * to 9 in order.
 */
package presenter

import com.xd.calculator.smallwit.R

/** The calculator's digit keys: buttonIds[i] is the key for digit i. */
enum class KeyMap(val buttonIds: IntArray) {
    CALCULATOR(
        intArrayOf(
            R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4,
            R.id.calc_btn_5, R.id.calc_btn_6, R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_9
        )
    )
}
