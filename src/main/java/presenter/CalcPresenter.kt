/*
 * Holds the expression as a string of display symbols. append maps each key token through symbols
 * and adds it, handle erases or clears, and evaluate parses the whole string with Parser and
 * replaces it with the rounded result. showsResult records that expr holds a result, which decides
 * whether the next key continues from it or starts over. Each change is reported through the
 * callback, if one is set.
 */
package presenter

import app.settings.prefs.AppSettings
import utils.NumberFormatter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The calculator's input and evaluation. Keys come in as tokens ("7", "+", "sin", "x2", "=", "大写" ...);
 * the expression is shown through Callback.onResult, and "=" evaluates it with the usual precedence
 * (functions and powers, then × ÷ mod, then + -), angles in degrees.
 */
class CalcPresenter {

    interface Callback {
        /** The expression (or the formatted result) to show. */
        fun onResult(expr: String)

        /** A result: rounded to AppSettings.point places, without separators; or an invalid result. */
        fun onSuccess(result: String?)

        /** The capital key was pressed. */
        fun onError()

        /** The expression that gave the result. */
        fun onFormula(formula: String)
    }

    /**
     * Action codes for handle: eraseData removes the last key, and clearData also blanks the
     * formula line.
     */
    val eraseData = 1
    val clearData = 2

    private var callback: Callback? = null
    private var expr = ""
    /**
     * Set by evaluate, even for INVALID, and cleared by the next expression key or handle action;
     * while set, "=" is ignored.
     */
    private var showsResult = false

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun append(token: String) {
        when (token) {
            "=" -> evaluate()
            "大写" -> callback?.onError()
            else -> {
                // Tokens missing from symbols are added unchanged, e.g. "7" or "+"; "sin" goes in
                // as "sin(", opening its bracket at once.
                val text = symbols[token] ?: token
                // After a result, an operator goes on from it; anything else starts a new expression.
                if (showsResult && (text !in continuing || expr == INVALID)) expr = ""
                showsResult = false
                expr += text
                callback?.onResult(expr)
            }
        }
    }

    fun handle(action: Int) {
        when (action) {
            eraseData -> {
                if (showsResult) expr = ""
                // A whole multi-character key is removed when the expression ends with one, e.g.
                // "12+sin(" becomes "12+"; otherwise one character goes. After a result the
                // expression is emptied first, so backspace clears it.
                val tail = erasable.firstOrNull { expr.endsWith(it) }
                expr = expr.dropLast(tail?.length ?: 1)
            }
            clearData -> {
                expr = ""
                callback?.onFormula("")
            }
        }
        showsResult = false
        callback?.onResult(expr)
    }

    private fun evaluate() {
        if (expr.isEmpty() || showsResult) return
        // Any exception, e.g. from a dangling "5+" or a division by zero, becomes INVALID, and so
        // does any NaN or infinite value such as √(-1).
        val result = try {
            val value = Parser(expr).parse()
            if (value.isNaN() || value.isInfinite()) INVALID else round(value)
        } catch (e: Exception) {
            INVALID
        }
        callback?.onFormula("$expr=")
        // expr keeps the unformatted result so a following operator still parses; only the shown
        // text gets separators, e.g. "1,234.5".
        expr = result
        showsResult = true
        callback?.onResult(if (result == INVALID) result else NumberFormatter.format(result))
        callback?.onSuccess(result)
    }

    /** AppSettings.point decimal places; 0 is smart: up to 10 places, no trailing zeros. */
    private fun round(value: Double): String {
        val point = AppSettings.getInstance().point
        // BigDecimal(value) holds the double's exact binary value. So 0.1+0.2 becomes 0.3000000000
        // at scale 10 and "0.3" after stripping, while point 2 gives "0.30". toPlainString keeps
        // 100 from reading as 1E+2.
        val decimal = BigDecimal(value)
        return if (point == 0) {
            decimal.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        } else {
            decimal.setScale(point, RoundingMode.HALF_UP).toPlainString()
        }
    }

    /** Recursive descent over the shown expression. */
    private class Parser(private val text: String) {
        private var pos = 0

        /**
         * A leftover character throws, e.g. the "(" in "2(3)", so implied multiplication is
         * rejected.
         */
        fun parse(): Double {
            val value = sum()
            if (pos < text.length) throw IllegalArgumentException("unexpected ${text[pos]}")
            return value
        }

        /**
         * Each level calls the next tighter one, so × binds before +: 2+3×4 gives 14.
         */
        private fun sum(): Double {
            var value = product()
            while (true) {
                value = when {
                    eat("+") -> value + product()
                    eat("-") -> value - product()
                    else -> return value
                }
            }
        }

        private fun product(): Double {
            var value = power()
            while (true) {
                value = when {
                    eat("×") -> value * power()
                    eat("÷") -> power().let { if (it == 0.0) throw ArithmeticException("÷0") else value / it }
                    eat("mod") -> power().let { if (it == 0.0) throw ArithmeticException("mod 0") else value % it }
                    else -> return value
                }
            }
        }

        private fun power(): Double {
            val base = postfix()
            // Recursing on the right makes ^ right-associative: 2^3^2 gives 512.
            return if (eat("^")) Math.pow(base, power()) else base
        }

        /**
         * Postfix operators apply left to right to their own operand only: 50% gives 0.5, and
         * 200+10% gives 200.1.
         */
        private fun postfix(): Double {
            var value = unary()
            while (true) {
                value = when {
                    eat("%") -> value / 100
                    eat("²") -> value * value
                    eat("³") -> value * value * value
                    else -> return value
                }
            }
        }

        private fun unary(): Double {
            if (eat("-")) return -unary()
            if (eat("+")) return unary()
            for ((name, function) in functions) {
                if (eat(name)) return function(group())
            }
            if (text.startsWith("(", pos)) return group()
            return number()
        }

        /** A bracketed argument; brackets left open at the end are closed. */
        private fun group(): Double {
            if (!eat("(")) throw IllegalArgumentException("( expected")
            val value = sum()
            // A missing ")" is accepted only at the end of the text, so "sin(30" gives 0.5 in
            // smart rounding; any other character there throws.
            if (!eat(")") && pos < text.length) throw IllegalArgumentException(") expected")
            return value
        }

        private fun number(): Double {
            val start = pos
            while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) pos++
            return text.substring(start, pos).toDouble()
        }

        private fun eat(token: String): Boolean {
            if (!text.startsWith(token, pos)) return false
            pos += token.length
            return true
        }
    }

    companion object {
        /**
         * Shown instead of a result that is not a number; append checks for it before continuing.
         */
        const val INVALID = "错误"

        private val symbols = mapOf(
            "sin" to "sin(", "cos" to "cos(", "tan" to "tan(", "cot" to "cot(", "lg" to "lg(", "ln" to "ln(",
            "sin-1" to "sin⁻¹(", "cos-1" to "cos⁻¹(", "tan-1" to "tan⁻¹(", "cot-1" to "cot⁻¹(",
            "√" to "√(", "2√" to "√(", "3√" to "∛(", "x2" to "²", "x3" to "³"
        )

        /** Keys that go on from a shown result. */
        private val continuing = setOf("+", "-", "×", "÷", "%", "^", "²", "³", "mod")

        /** Multi-character keys that backspace removes whole. */
        private val erasable = listOf("sin⁻¹(", "cos⁻¹(", "tan⁻¹(", "cot⁻¹(", "sin(", "cos(", "tan(", "cot(", "lg(",
            "ln(", "√(", "∛(", "mod")

        private fun deg(x: Double) = Math.toRadians(x)

        /** Longer names first, so "sin⁻¹" is not read as "sin". */
        private val functions = listOf<Pair<String, (Double) -> Double>>(
            "sin⁻¹" to { x -> Math.toDegrees(Math.asin(x)) },
            "cos⁻¹" to { x -> Math.toDegrees(Math.acos(x)) },
            "tan⁻¹" to { x -> Math.toDegrees(Math.atan(x)) },
            "cot⁻¹" to { x -> if (x == 0.0) 90.0 else Math.toDegrees(Math.atan(1 / x)) },
            "sin" to { x -> Math.sin(deg(x)) },
            "cos" to { x -> Math.cos(deg(x)) },
            "tan" to { x -> Math.tan(deg(x)) },
            "cot" to { x -> 1 / Math.tan(deg(x)) },
            "lg" to { x -> Math.log10(x) },
            "ln" to { x -> Math.log(x) },
            "√" to { x -> Math.sqrt(x) },
            "∛" to { x -> Math.cbrt(x) }
        )
    }
}
