/*
 * Converts dp to pixels rounded to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5,
 * so 28.
 */
package utils

import com.base.application.BaseApp

object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * BaseApp.instance.resources.displayMetrics.density + 0.5f).toInt()

    fun dp(dp: Float): Int = dp2px(dp)
}
