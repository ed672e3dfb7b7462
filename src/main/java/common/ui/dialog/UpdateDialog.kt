/*
 * Fills dialog_update with the version line and notes, and opens downloadUrl through whatever app
 * handles ACTION_VIEW. mustUpdate decides whether the dialog can be left.
 */
package common.ui.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.base.dialog.BaseDialog
import com.xd.calculator.smallwit.R

/** Offers a newer version: its number, what is new and a download link; a forced update cannot be put off. */
class UpdateDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_update

    override fun initView() {
        // With mustUpdate the back key and outside taps do not close it and the cancel button is
        // removed, so only the download action remains.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_content).text = versionBody
        findViewById<TextView>(R.id.tv_download).setOnClickListener {
            // The dialog is not dismissed here, so a forced update still blocks when the user
            // comes back.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        cancel.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
    }
}
