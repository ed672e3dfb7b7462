/*
 * Maps the stored style number to two parallel resource arrays sharing one index, and reads the
 * accent colour out of the chosen theme.
 */
package common.theme.core

import android.content.Context
import app.settings.prefs.AppSettings
import com.xd.calculator.smallwit.R

/**
 * The eight styles the user picks in the style dialog (AppSettings.mainStyle, 0..7): the theme of every
 * screen, its accent colour and the swatch that marks a selected item.
 */
object Themes {

    private val themes = intArrayOf(
        R.style.Style0, R.style.Style1, R.style.Style2, R.style.Style3,
        R.style.Style4, R.style.Style5, R.style.Style6, R.style.Style7
    )
    private val swatches = intArrayOf(
        R.mipmap.change_bg_1, R.mipmap.change_bg_2, R.mipmap.change_bg_3, R.mipmap.change_bg_4,
        R.mipmap.change_bg_5, R.mipmap.change_bg_6, R.mipmap.change_bg_7, R.mipmap.change_bg_8
    )

    /**
     * A stored value outside 0..7 is clamped, e.g. 9 becomes 7 and -1 becomes 0, so neither array
     * lookup can go out of bounds.
     */
    private fun style(): Int = AppSettings.getInstance().mainStyle.coerceIn(0, 7)

    @JvmStatic
    fun mainTheme(): Int = themes[style()]

    /** The style's accent colour. */
    @JvmStatic
    fun textColor(context: Context): Int {
        // The colour is read from the style resource itself, not from the context's current theme.
        // 0 comes back when the style lacks colorAccent, and the TypedArray is recycled because it
        // is pooled.
        val attrs = context.obtainStyledAttributes(mainTheme(), intArrayOf(R.attr.colorAccent))
        val color = attrs.getColor(0, 0)
        attrs.recycle()
        return color
    }

    /** The style's swatch, used as the selected icon or background. */
    @JvmStatic
    fun selectedIcon(context: Context): Int = swatches[style()]
}
