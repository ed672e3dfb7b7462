/*
 * Tests the password list and editor. PasswordListActivity starts PasswordEditActivity for a
 * result, entries are kept as a JSON array under "password_list" in PrefsStore, and the list shows
 * them in a RecyclerView. edit() builds the recorded editor, saves, and hands the editor's result
 * back through receiveResult, so the list refreshes the way it would after a real return. stored()
 * and seed() read and write the same JSON, which lets tests check and prepare storage without
 * going through the UI.
 */
package com.xd.calculator.smallwit

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.storage.PrefsStore
import com.com.seldavex.wiasud.history.PasswordEditActivity
import com.com.seldavex.wiasud.history.PasswordListActivity
import com.data.model.PasswordInfo
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PasswordTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The list is reached through the R.id.iv_dustbin control of the home screen.
     */
    private fun openList(): PasswordListActivity = openFromHome(R.id.iv_dustbin, PasswordListActivity::class.java)

    /** The shown rows as "name/password". */
    private fun PasswordListActivity.rows(): List<String> =
        (0 until findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
            .map { "${row(it, R.id.tv_name).text}/${row(it, R.id.tv_password).text}" }

    /**
     * The call fails through !! if the row has not been laid out or the id is missing from the
     * row.
     */
    private fun PasswordListActivity.row(position: Int, id: Int): TextView =
        findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<TextView>(id)!!

    /**
     * Parses the stored array as the editor writes it, ids included; the key must already hold a
     * value, or toList has nothing to work on.
     */
    private fun stored(): List<PasswordInfo> =
        Gson().fromJson(PrefsStore.getString("password_list"), Array<PasswordInfo>::class.java).toList()

    /** Saves in the editor this list started and hands the result back to the list. */
    private fun PasswordListActivity.edit(expectedId: Int, name: String, password: String, check: (Activity) -> Unit = {}) {
        // nextStartedActivityForResult consumes the recorded launch. Its request code must be 999,
        // and its "password_id" must be -1 for a new entry or the entry's id when editing.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(999, started.requestCode)
        assertEquals(expectedId, started.intent.getIntExtra("password_id", 0))
        val editor = Robolectric.buildActivity(PasswordEditActivity::class.java, started.intent).setup().get()
        // check runs after setup and before any typing, so it sees the values the editor loaded
        // for the entry.
        check(editor)
        editor.findViewById<EditText>(R.id.et_name).setText(name)
        editor.findViewById<EditText>(R.id.et_password).setText(password)
        editor.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(editor.isFinishing)
        // Delivering the editor's result code and intent to the list is what updates the rows
        // without a restart.
        shadowOf(this).receiveResult(started.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
    }

    /**
     * Two entries with ids 1 and 2, in that order, so rows 0 and 1 are "mail" and "bank".
     */
    private fun seed() = PrefsStore.put(
        "password_list", Gson().toJson(listOf(PasswordInfo(1, "mail", "m1"), PasswordInfo(2, "bank", "b2")))
    )

    @Test
    fun entriesAddedFromTheListShowAfterRestart() {
        var list = openList()
        // The empty state is the RecyclerView's first child, a group whose first TextView holds
        // "暂无密码"; there is no separate empty view.
        val empty = list.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0) as ViewGroup
        assertEquals("暂无密码", (empty.getChildAt(0) as TextView).text)

        list.findViewById<View>(R.id.tv_password_add).performClick()
        // A new entry is launched with id -1, and the stored ids 1 and 2 checked later show that
        // ids are handed out in save order.
        list.edit(-1, "mail", "m1")
        assertEquals(listOf("mail/m1"), list.rows())
        // The clock moves 600 ms before the second add click, so the two add clicks are not back
        // to back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        list.findViewById<View>(R.id.tv_password_add).performClick()
        list.edit(-1, "bank", "b2")

        // Reopening the list after finishing shows both entries are read back from PrefsStore.
        list.finish()
        list = openList()
        assertEquals(listOf("mail/m1", "bank/b2"), list.rows())
        assertEquals(listOf(1, 2), stored().map { it.id })
    }

    @Test
    fun editKeepsTheIdWithNewValues() {
        seed()
        val list = openList()
        // The edit control on row 1 opens entry 2, "bank".
        list.row(1, R.id.item_edit).performClick()
        list.edit(2, "bank2", "b3") { editor ->
            assertEquals("bank", editor.findViewById<EditText>(R.id.et_name).text.toString())
            assertEquals("b2", editor.findViewById<EditText>(R.id.et_password).text.toString())
        }
        assertEquals(listOf("mail/m1", "bank2/b3"), list.rows())
        // The edit keeps id 2 and its position and replaces both the name and the password.
        assertEquals(listOf("1 mail m1", "2 bank2 b3"), stored().map { "${it.id} ${it.name} ${it.password}" })
    }

    @Test
    fun deleteAsksByNameAndDeletesOnlyOnConfirm() {
        seed()
        val list = openList()
        list.row(0, R.id.item_delete).performClick()
        idle()
        var dialog = ShadowDialog.getLatestDialog()
        // The confirmation text names the entry that is about to be deleted.
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("mail"))
        dialog.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        // Cancel leaves both entries in storage.
        assertEquals(2, stored().size)

        list.row(0, R.id.item_delete).performClick()
        idle()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("bank/b2"), list.rows())
        // Confirm removes row 0, which is id 1, from both the list and storage.
        assertEquals(listOf(2), stored().map { it.id })
    }

    @Test
    fun copyButtonsPutPasswordAndName() {
        seed()
        val list = openList()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Each pair is a copy button and the text expected on the clipboard. The toast record is
        // reset on every pass so each assertion covers only its own click.
        for ((id, text) in listOf(R.id.item_copy_password to "b2", R.id.item_copy_name to "bank")) {
            ShadowToast.reset()
            list.row(1, id).performClick()
            idle()
            assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        }
    }
}
