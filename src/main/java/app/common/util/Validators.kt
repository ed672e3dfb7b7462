/*
 * Regex and null checks for user input. Every check returns false on null except isEmpty, which
 * returns true.
 */
package app.common.util

/** Checks on user input. */
object Validators {

    /**
     * matches() needs the whole text to fit, so "5.", ".5", "+3" and "1.5kg" all fail.
     */
    private val number = Regex("-?\\d+(\\.\\d+)?")
    private val phone = Regex("1[3-9]\\d{9}")

    /** A plain decimal number, optionally negative, e.g. "170", "-2.5". */
    @JvmStatic
    fun isNumeric(text: String?): Boolean = text != null && number.matches(text)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** A mainland mobile number: 11 digits starting with 13..19. */
    @JvmStatic
    fun isValidPhone(text: String?): Boolean = text != null && phone.matches(text)
}

fun String.isNumeric(): Boolean = Validators.isNumeric(this)

fun isEmptyText(text: CharSequence?): Boolean = Validators.isEmpty(text)
