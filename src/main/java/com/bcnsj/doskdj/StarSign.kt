/*
 * Formats a sign's date range from two month-day pairs.
 */
package com.bcnsj.doskdj

/** A star sign: its icon, name, date range and short date range. */
class StarSign(private val icon: Int, private val signName: String, private val from: IntArray, private val to: IntArray) {
    fun getIcon(): Int? = icon
    fun getName(): String? = signName
    /**
     * from = {1, 2} and to = {3, 4} give "1月2日-3月4日" here and "1.2-3.4" below, with no zero
     * padding.
     */
    fun getTime(): String? = "${from[0]}月${from[1]}日-${to[0]}月${to[1]}日"
    fun getTimeJ(): String? = "${from[0]}.${from[1]}-${to[0]}.${to[1]}"
}
