/*
 * Supplies the fixed sign list that StarSettingActivity shows, with each sign's date range.
 */
package app.astro.fortune.ui

import com.bcnsj.doskdj.StarSign
import com.xd.calculator.smallwit.R

/** The twelve signs in calendar order from Aquarius; a saved star_position n is entry n - 1. */
object StarSigns {
    fun getList(): List<StarSign> = listOf(
        sign("水瓶座", 1, 20, 2, 18), sign("双鱼座", 2, 19, 3, 20), sign("白羊座", 3, 21, 4, 19),
        sign("金牛座", 4, 20, 5, 20), sign("双子座", 5, 21, 6, 21), sign("巨蟹座", 6, 22, 7, 22),
        sign("狮子座", 7, 23, 8, 22), sign("处女座", 8, 23, 9, 22), sign("天秤座", 9, 23, 10, 23),
        sign("天蝎座", 10, 24, 11, 22), sign("射手座", 11, 23, 12, 21), sign("摩羯座", 12, 22, 1, 19)
    )

    /**
     * Each range is a start pair and an end pair of month and day. 摩羯座 runs from 12, 22 to 1, 19
     * across the new year, so an end may come before its start.
     */
    private fun sign(name: String, fromMonth: Int, fromDay: Int, toMonth: Int, toDay: Int) =
        StarSign(R.drawable.ic_constellation, name, intArrayOf(fromMonth, fromDay), intArrayOf(toMonth, toDay))
}
