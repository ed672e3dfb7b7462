/*
 * Edits one note from NotebookStore, found by the note_id extra; no match means a new note. The
 * text box and the chosen picture resource, held in image, are saved as a Notebook with the
 * current time text. An edited note keeps its old id, and a new one takes the current time. A
 * picture dialog is found again by its tag after recreation, and deletion goes through a confirm
 * dialog.
 */
package com.com.xncjdk.wiasud.okmijn

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.notebook.dialog.NotebookDeleteDialog
import app.ui.module.page.notebook.NotebookPictureDialog
import com.com.seldavex.wiasud.shdjz.SimplePageActivity
import com.xd.calculator.smallwit.R
import notebook.Notebook
import notebook.ImageItem
import notebook.NotebookStore

/** Writes a new note (extra note_id -1) or edits one: its text and picture; an existing note can be deleted. */
class NotebookEditActivity : SimplePageActivity() {

    /**
     * Resource id of the chosen picture. 0 means none, and 0 is what gets saved when nothing is
     * picked.
     */
    private var image = 0

    override fun getLayoutId(): Int = R.layout.activity_notebook_edit

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // When the extra is absent, -1 is searched for, the same value NotebookFragment passes for
        // a new note.
        val note = NotebookStore.getNotebooks().firstOrNull { it.id == intent.getLongExtra("note_id", -1L) }
        setPageTitle(if (note == null) "新建笔记" else "编辑笔记")
        val etContent = findViewById<EditText>(R.id.et_note_content)
        if (note != null) {
            etContent.setText(note.content)
            showImage(note.image)
        }

        val picker = object : NotebookPictureDialog.ImageSelectListener {
            override fun onSelect(objBean: ImageItem?) {
                // A null selection clears the picture.
                showImage(objBean?.id ?: 0)
                (supportFragmentManager.findFragmentByTag("notebook_picture") as? NotebookPictureDialog)?.dismiss()
            }
        }
        // A picture dialog that the fragment manager restored with this page gets the listener back.
        (supportFragmentManager.findFragmentByTag("notebook_picture") as? NotebookPictureDialog)?.presenter = picker
        findViewById<TextView>(R.id.tv_pick_picture).setOnClickListener {
            // The tag given to showDialog is the one the lookups above use. Changing it in one
            // place stops restoring and dismissing from finding the dialog.
            val dialog = NotebookPictureDialog.newInstance(this)
            dialog.presenter = picker
            dialog.showDialog(supportFragmentManager, "notebook_picture")
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // An edited note keeps its id, while a new one takes the current time in milliseconds.
            NotebookStore.saveNotebook(
                Notebook(note?.id ?: System.currentTimeMillis(), etContent.text.toString(), image, NotebookStore.currentDateTime())
            )
            finish()
        }
        val delete = findViewById<TextView>(R.id.tv_delete)
        // Delete is shown only for an existing note, which is why note!! below is not null when
        // tapped.
        delete.visibility = if (note == null) View.GONE else View.VISIBLE
        delete.setOnClickListener {
            val dialog = NotebookDeleteDialog(this)
            dialog.setOnDeleteListener(object : NotebookDeleteDialog.OnDeleteListener {
                override fun delete() {
                    NotebookStore.removeNotebook(note!!)
                    finish()
                }
            })
            dialog.show()
        }
    }

    /**
     * Stores the id as well as showing it, so save uses whatever picture was shown last. 0 hides
     * the picture view.
     */
    private fun showImage(res: Int) {
        image = res
        val picture = findViewById<ImageView>(R.id.iv_note_picture)
        picture.visibility = if (res == 0) View.GONE else View.VISIBLE
        if (res != 0) picture.setImageResource(res)
    }

    /**
     * dateText reads indexes 0, 1, 2, 3 and 5 and skips the 12-hour value at 4. Month, day, hour
     * and minute are padded to two digits, so month 3 and minute 7 print as 03 and 07. The array
     * needs at least six values.
     */
    companion object {
        /** year, month, day, hour (24), hour (12), minute -> "2026-12-15 19:46". */
        fun dateText(date: IntArray): String =
            String.format("%d-%02d-%02d %02d:%02d", date[0], date[1], date[2], date[3], date[5])
    }
}
