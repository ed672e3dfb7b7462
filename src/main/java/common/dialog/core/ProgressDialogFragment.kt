/*
 * A DialogFragment that inflates R.layout.dialog_progress and is shown under a numeric tag, with
 * its cancelability set just before it is shown.
 */
package common.dialog.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.xd.calculator.smallwit.R

/** A progress dialog shown while a screen waits. */
class ProgressDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_progress, container, false)

    /**
     * isCancelable is set before show so the dialog is created with it, and the Int tag is
     * recorded as its decimal string, e.g. 7 becomes "7".
     */
    fun show(manager: FragmentManager, tag: Int, cancelable: Boolean) {
        isCancelable = cancelable
        show(manager, tag.toString())
    }

    companion object {
        @JvmStatic
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }
}
