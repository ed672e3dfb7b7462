/*
 * Lists NotebookStore's notes in reverse of the store's order and reloads them on every resume, so
 * changes made in NotebookEditActivity show on return. Tapping a row opens the editor with that
 * note's id, and the add button opens it with -1.
 */
package com.com.xncjdk.wiasud.okmijn

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calc.scientific.base.BaseFragment
import app.widget.recycler.adapter.base.BaseRecyclerAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.calculator.smallwit.R
import notebook.Notebook
import notebook.NotebookStore

/** The notebook tab: the saved notes, newest first; a tap edits one, the add button starts a new one. */
class NotebookFragment : BaseFragment() {

    /**
     * Created with the fragment, so one adapter serves every view the fragment builds.
     */
    private val adapter = NoteAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_notebook

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.rv_notebook)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // position indexes adapter.data, the reversed list, so it matches the row that was tapped.
        adapter.setOnItemClickListener { _, _, position -> openEditor(adapter.data[position].id) }
        requireView().findViewById<TextView>(R.id.tv_add_note).setOnClickListener { openEditor(-1L) }
    }

    override fun onResume() {
        super.onResume()
        // The list is reversed rather than sorted by date.
        val notes = NotebookStore.getNotebooks().asReversed()
        adapter.setData(notes)
        // The empty hint shows only when no note is stored.
        requireView().findViewById<View>(R.id.ll_empty).visibility = if (notes.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openEditor(id: Long) {
        startActivity(Intent(requireContext(), NotebookEditActivity::class.java).putExtra("note_id", id))
    }

    private class NoteAdapter : BaseRecyclerAdapter<Notebook, BaseViewHolder>(R.layout.item_notebook) {
        override fun convert(holder: BaseViewHolder, item: Notebook) {
            holder.setText(R.id.tv_note_content, item.content)
            holder.setText(R.id.tv_note_date, NotebookEditActivity.dateText(item.date))
            // Rows without a picture hide the image view and leave its resource untouched.
            holder.setGone(R.id.iv_note_picture, item.image == 0)
            if (item.image != 0) holder.setImageResource(R.id.iv_note_picture, item.image)
        }
    }
}
