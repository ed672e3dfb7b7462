/*
 * Forwards key actions to AdHelper, and flags a result that is not a number. That means the
 * INVALID marker, or any string containing NaN or Infinity as written by Double's text forms.
 */
package utils

import android.app.Activity
import app.ad.util.AdHelper
import presenter.CalcPresenter

/** The calculator's key actions behind the ad gate, and the check for a result that is no number. */
object ActionRunner {

    fun doTask(activity: Activity, action: () -> Unit) = AdHelper.doTask(activity, action)

    fun post(activity: Activity, action: () -> Unit) = AdHelper.post(activity, action)

    @JvmStatic
    fun isInvalidResult(result: String): Boolean =
        result == CalcPresenter.INVALID || result.contains("NaN") || result.contains("Infinity")
}
