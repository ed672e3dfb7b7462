/*
 * Callback that starts StarSettingActivity from the fragment with request code 999, so its result
 * returns to that fragment.
 */
package app.astro.fortune.ui.star

import android.content.Intent
import app.astro.fortune.ui.AstroFortuneFragment
import app.astro.fortune.ui.StarSettingActivity

class StarPickerAction(
    private val fragment: AstroFortuneFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.startActivityForResult(Intent(fragment.requireContext(), StarSettingActivity::class.java), 999)
    }


}
