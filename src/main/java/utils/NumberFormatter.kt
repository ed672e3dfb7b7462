/*
 * Groups the integer digits from the right by reversing, chunking by three and reversing back. So
 * "-1234567.5" chunks as "765","432","1" and gives "-1,234,567.5", with the sign and the fraction
 * kept as they are.
 */
package utils

/** Thousands separators for a plain number: "1234567.5" -> "1,234,567.5". */
object NumberFormatter {
    @JvmStatic
    fun format(number: String): String {
        val sign = if (number.startsWith("-")) "-" else ""
        val digits = number.removePrefix("-")
        val dot = digits.indexOf('.')
        val whole = if (dot < 0) digits else digits.substring(0, dot)
        val fraction = if (dot < 0) "" else digits.substring(dot)
        return sign + whole.reversed().chunked(3).joinToString(",").reversed() + fraction
    }
}
