/*
 * Drives the notebook tab of MainTabActivity through Robolectric: notes are written in
 * NotebookEditActivity, kept by NotebookStore and read back as rows of the tab's RecyclerView.
 * Robolectric only records a started activity and does not launch it, so editor() builds the
 * editor from the recorded intent. back() pauses and resumes the main activity to reproduce the
 * return from the editor. Clicks, dialogs and list updates run as main-looper tasks, so every step
 * is followed by idle() or wait600() before its result is read.
 */
package com.xd.calculator.smallwit

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.com.xncjdk.wiasud.okmijn.NotebookEditActivity
import com.com.xncjdk.wiasud.okmijn.NotebookFragment
import com.seldavex.wiasud.MainTabActivity
import common.theme.core.Themes
import notebook.Notebook
import notebook.NotebookStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class NotebookTest {

    /**
     * Runs only the tasks on the paused main looper that are already due; the looper clock does
     * not move.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Moves the main looper clock forward by 600 ms and runs everything that falls due; tests call
     * it before save clicks that follow earlier clicks in the picture dialog.
     */
    private fun wait600() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** Starts the app and clicks the third tab. */
    private fun openTab(): ActivityController<MainTabActivity> {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the third tab is clicked.
        val app = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        app.get().findViewById<View>(R.id.ll_three).performClick()
        idle()
        return app
    }

    /**
     * first throws if no NotebookFragment is visible, so calling page() before the third tab is
     * shown fails the test right here.
     */
    private fun ActivityController<MainTabActivity>.page(): View =
        get().supportFragmentManager.fragments.first { it is NotebookFragment && it.isVisible }.requireView()

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, and the
     * !! then fails; the tests therefore keep their lists to a couple of rows.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /** The listed notes as "text date-prefix picture". */
    private fun ActivityController<MainTabActivity>.rows(): List<String> {
        val list = page().findViewById<RecyclerView>(R.id.rv_notebook)
        // Each row becomes "content date picture". For example, content "a", label "2026-01-02
        // 15:03" and a visible picture inflated from 0x7f0d0042 give "a 2026-01-02 " followed by
        // that id in decimal, while a hidden picture gives 0.
        return (0 until list.adapter!!.itemCount).map {
            val row = list.row(it)
            val picture = row.findViewById<ImageView>(R.id.iv_note_picture)
            val date = row.findViewById<TextView>(R.id.tv_note_date).text.toString()
            // The date label must have the full "yyyy-MM-dd HH:mm" form before only its first ten
            // characters are compared; if it doesn't, the failure message is the label itself.
            assertTrue(date, date.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
            "${row.findViewById<TextView>(R.id.tv_note_content).text} ${date.take(10)} " +
                (if (picture.visibility == View.VISIBLE) shadowOf(picture.drawable).createdFromResId else 0)
        }
    }

    /** Opens the editor the tab (or a row) started. */
    private fun ActivityController<MainTabActivity>.editor(): NotebookEditActivity =
        Robolectric.buildActivity(NotebookEditActivity::class.java, shadowOf(get()).nextStartedActivity).setup().get()

    /** The tab reloads when the app comes back from the editor. */
    private fun ActivityController<MainTabActivity>.back() {
        // Pausing and then resuming stands in for the trip back from the editor. The idle lets the
        // work the tab schedules on resume finish before any rows are read.
        pause().resume()
        idle()
    }

    /**
     * Reads NotebookStore directly as "id content" in the order the store returns, with no
     * involvement of the list UI.
     */
    private fun stored() = NotebookStore.getNotebooks().map { "${it.id} ${it.content}" }

    @Test
    fun notesAddedFromTheTabShowAfterRestart() {
        var app = openTab()
        // Robolectric starts every test with fresh app storage, so the empty placeholder shows at
        // first.
        assertEquals(View.VISIBLE, app.page().findViewById<View>(R.id.ll_empty).visibility)

        app.page().findViewById<View>(R.id.tv_add_note).performClick()
        var editor = app.editor()
        editor.findViewById<EditText>(R.id.et_note_content).setText("first")
        editor.findViewById<View>(R.id.tv_pick_picture).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val save = dialog.findViewById<View>(R.id.tv_notebook_picture_save)
        val cells = dialog.findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        // Reports which drawable resource the selection icon of cell i was inflated from, so a
        // selected cell can be told apart from R.drawable.ic_case_noselected.
        fun mark(i: Int) = shadowOf(cells.row(i).findViewById<ImageView>(R.id.ivSelect).drawable).createdFromResId
        // Saving with nothing picked only raises a toast and keeps the dialog open.
        save.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        // The first click on cell 2 gives it the theme's selected icon while cell 0 stays
        // unselected. The second click on the same cell clears it again, so a cell's selection
        // toggles.
        cells.row(2).performClick()
        idle()
        assertEquals(listOf(Themes.selectedIcon(editor), R.drawable.ic_case_noselected), listOf(mark(2), mark(0)))
        cells.row(2).performClick()
        idle()
        assertEquals(R.drawable.ic_case_noselected, mark(2))
        // The toast record is cleared so the next assertion can only pass on a toast raised by
        // this second empty save.
        ShadowToast.reset()
        wait600()
        save.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        cells.row(1).performClick()
        idle()
        wait600()
        save.performClick()
        idle()
        assertFalse(dialog.isShowing)
        val picture = editor.findViewById<ImageView>(R.id.iv_note_picture)
        // The dialog passes the chosen cell's resource to the editor's image view, and the same id
        // shows up in the listed row after the restart.
        assertEquals(0x7f0d004a, shadowOf(picture.drawable).createdFromResId)
        editor.findViewById<View>(R.id.tv_save).performClick()
        // The controller never goes past setup, so the test checks isFinishing rather than
        // destruction.
        assertTrue(editor.isFinishing)
        app.back()
        assertEquals(View.GONE, app.page().findViewById<View>(R.id.ll_empty).visibility)

        app.page().findViewById<View>(R.id.tv_add_note).performClick()
        editor = app.editor()
        // The delete control is hidden while a new note is being written.
        assertEquals(View.GONE, editor.findViewById<View>(R.id.tv_delete).visibility)
        editor.findViewById<EditText>(R.id.et_note_content).setText("second")
        editor.findViewById<View>(R.id.tv_save).performClick()
        app.back()

        // Finishing the activity and building a new one shows that the rows come from storage and
        // not from the old fragment.
        app.get().finish()
        app = openTab()
        val today = LocalDate.now().toString()
        // The second note is listed first. A note with no picture reports 0, and both notes carry
        // today's date.
        assertEquals(listOf("second $today 0", "first $today ${0x7f0d004a}"), app.rows())
    }

    @Test
    fun editKeepsTheIdAndDeleteAsksFirst() {
        // The first three parts give the 2026-01-02 that rows() shows.
        val date = intArrayOf(2026, 1, 2, 15, 3, 4)
        NotebookStore.saveNotebook(Notebook(1, "a", 0x7f0d0042, date))
        NotebookStore.saveNotebook(Notebook(2, "b", 0, date))
        val app = openTab()
        // Note 2 is listed above note 1, so row 1 is note "a".
        assertEquals(listOf("b 2026-01-02 0", "a 2026-01-02 ${0x7f0d0042}"), app.rows())

        app.page().findViewById<RecyclerView>(R.id.rv_notebook).row(1).performClick()
        var editor = app.editor()
        val text = editor.findViewById<EditText>(R.id.et_note_content)
        assertEquals("a", text.text.toString())
        text.setText("a2")
        editor.findViewById<View>(R.id.tv_save).performClick()
        app.back()
        // The edit rewrites note 1 under its own id with new content, and no third note is added.
        assertEquals(listOf("2 b", "1 a2"), stored())
        // After the edit, "a2" is listed first even though the store still returns note 2 first,
        // so the list order is not the store's order.
        assertEquals("a2", app.rows()[0].substringBefore(' '))
        // The picture chosen when note 1 was created survives an edit that only changed its text;
        // index 1 is note 1 in store order.
        assertEquals(0x7f0d0042, NotebookStore.getNotebooks()[1].image)

        // "a2" has moved to the top, so row 1 is now note 2 ("b"), and that is the note deleted
        // below.
        app.page().findViewById<RecyclerView>(R.id.rv_notebook).row(1).performClick()
        editor = app.editor()
        val delete = editor.findViewById<View>(R.id.tv_delete)
        delete.performClick()
        idle()
        var dialog = ShadowDialog.getLatestDialog()
        // Cancel closes the dialog, leaves the editor open and changes nothing in storage.
        dialog.findViewById<View>(R.id.notebook_delete_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(editor.isFinishing)
        assertEquals(listOf("2 b", "1 a2"), stored())

        delete.performClick()
        idle()
        dialog = ShadowDialog.getLatestDialog()
        // Confirming removes note 2 from storage and finishes the editor.
        dialog.findViewById<View>(R.id.notebook_delete_sure).performClick()
        assertTrue(editor.isFinishing)
        app.back()
        assertEquals(listOf("1 a2"), stored())
        assertEquals(listOf("a2"), app.rows().map { it.substringBefore(' ') })
    }

    @Test
    fun pictureDialogStillPicksAfterTheEditorIsRecreated() {
        val app = openTab()
        app.page().findViewById<View>(R.id.tv_add_note).performClick()
        val editor = Robolectric.buildActivity(NotebookEditActivity::class.java, shadowOf(app.get()).nextStartedActivity).setup()
        editor.get().findViewById<View>(R.id.tv_pick_picture).performClick()
        idle()
        // recreate destroys the editor and builds a new one, while the picture dialog opened by
        // the old instance is still the latest dialog.
        editor.recreate()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RecyclerView>(R.id.recycler_notebook_picture).row(1).performClick()
        idle()
        wait600()
        dialog.findViewById<View>(R.id.tv_notebook_picture_save).performClick()
        idle()
        assertFalse(dialog.isShowing)
        // The image view is read through editor.get(), which is the recreated instance, so the
        // pick made in the old dialog has to reach the new editor.
        assertEquals(0x7f0d004a, shadowOf(editor.get().findViewById<ImageView>(R.id.iv_note_picture).drawable).createdFromResId)
    }
}
