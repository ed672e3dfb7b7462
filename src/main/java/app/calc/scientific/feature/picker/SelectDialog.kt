/*
 * Shows the given strings in a list inside a dialog pinned to the bottom, and reports the tapped
 * row's position. onCreate sets the content and the window layout, then setupViews fills the title
 * and the list and wires the clicks. A row tap or a tap on the root layout closes it.
 */
package app.calc.scientific.feature.picker

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xd.calculator.smallwit.R

/**
 * Bottom dialog listing data. unit may be null and is shown as the title text.
 */
class SelectDialog(private val activity: Activity, private val data: List<String>, private val unit: String? ) :
    Dialog(activity, R.style.BottomSelectedDialogStyle), View.OnClickListener {

    private var listener: OnItemSelectedListener? = null

    /**
     * A tap on the root layout closes the dialog without calling the listener.
     */
    override fun onClick(v: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_unit_layout)

        // With both set, an outside touch or back cancels the dialog without notifying the
        // listener.
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        val window = window
        // Keeps the dialog at the bottom, full width, with its height wrapping the content.
        val lp = window!!.attributes
        // lp is edited in place and never set back; the edits still apply because show() runs
        // onCreate before it adds the window with these attributes.
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        setupViews()
    }

    private fun setupViews() {
        findViewById<View>(R.id.rl_layout_root)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_unit).text = unit
        findViewById<RecyclerView>(R.id.rcv_cly)
            .layoutManager = LinearLayoutManager(activity)
        val unitAdapter = UnitAdapter()
        findViewById<RecyclerView>(R.id.rcv_cly)
            .adapter = unitAdapter
        // Rows appear in the order of data, so position n is data[n].
        unitAdapter.setData(data)
        // The listener receives the row position, not the string. The dialog closes even when no
        // listener is set.
        unitAdapter.setOnItemClickListener { adapter, view, position ->
             listener?.onSelected(position)
            dismiss()
        }
    }

    /**
     * The field is read at click time, so this can be set after setup. Passing null clears it.
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun interface OnItemSelectedListener {
        fun onSelected(position: Int)
    }


}
