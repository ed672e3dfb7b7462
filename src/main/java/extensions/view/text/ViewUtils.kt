/*
 * Sets a TextView's text colour from a colour resource, resolved through the view's own context.
 */
package extensions.view.text

import android.widget.TextView
import androidx.core.content.ContextCompat

object ViewUtils {
    @JvmStatic
    fun setTextColorRes(view: TextView, colorRes: Int) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }
}
