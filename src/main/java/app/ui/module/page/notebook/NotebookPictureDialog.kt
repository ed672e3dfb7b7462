/*
 * Shows a full-width dialog with a two-column grid of eight fixed note pictures, lets the user
 * pick at most one, and passes the pick to a listener when the save text is tapped. Each onResume
 * builds a new adapter, restores the kept selection and, if the fragment is not hidden, wires the
 * tap handling in setupAdapter. selectedMap holds positions and selectedIds holds item ids, and
 * the two change together. Both are emptied on cancel and on destroy. showDialog sets two private
 * DialogFragment fields by reflection, then shows a fragment already under the tag or adds this
 * one.
 */
package app.ui.module.page.notebook

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xd.calculator.smallwit.R
import app.tools.toast.ToastUtils
import app.util.helper.ClickBinder
import notebook.ImageItem
import notebook.ImageSelectAdapter

class NotebookPictureDialog(private val mContext: Context? = null) : DialogFragment() {
    private val selectedMap: MutableMap<Int, Boolean> = LinkedHashMap() // 存储选中的位置
    /**
     * Holds the id of the chosen item, or nothing; each tap clears it before adding, so its size
     * is never more than one.
     */
    private val selectedIds: MutableList<Int> = ArrayList()
    private val itemList: ArrayList<ImageItem> = arrayListOf(
        ImageItem(R.mipmap.note_pic_4),
        ImageItem(R.mipmap.note_pic_8),
        ImageItem(R.mipmap.note_pic_7),
        ImageItem(R.mipmap.note_pic_3),
        ImageItem(R.mipmap.note_pic_2),
        ImageItem(R.mipmap.note_pic_6),
        ImageItem(R.mipmap.note_pic_5),
        ImageItem(R.mipmap.note_pic_1)
    )
    var adapter: ImageSelectAdapter? = null


    /**
     * Cancelling drops the pick, so the next show starts with nothing selected; closing by other
     * means keeps it.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        selectedMap.clear()
        selectedIds.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NotebookPictureDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_notebook_picture, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        selectedMap.clear()
        selectedIds.clear()
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // Needs an attached activity, since the !! throws otherwise; the width then takes the full
        // screen width in pixels.
        val size = activity!!.resources.displayMetrics
        val params = window!!.attributes
        params.width = size.widthPixels * 1
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params


        adapter = ImageSelectAdapter()
        // The new adapter shows the selection that is kept across resumes.
        selectedMap.keys.forEach { adapter?.setSelected(it, true) }
        adapter?.addChildClickViewIds(R.id.iv_image_select)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_notebook_picture)
        recyclerView.adapter = adapter
        // Falls back to the host's context when the dialog was built without one.
        recyclerView.layoutManager = GridLayoutManager(mContext ?: requireContext(), 2, RecyclerView.VERTICAL, false)

        // A hidden fragment gets no data and no tap handler at this resume, so its grid stays
        // empty.
        if (!isHidden) {
            setupAdapter()
        }
        // 设置保存按钮点击事件
        ClickBinder.bind(requireView().findViewById<TextView>(R.id.tv_notebook_picture_save),
            object : ClickBinder.OnClickListener {
                override fun onClick() {
                    // Sends only the first id, the single pick; with no presenter set, nothing is
                    // sent and the dialog stays open.
                    if (selectedIds.size > 0) {
                        presenter?.onSelect(ImageItem(selectedIds[0]))
                    } else {
                        ToastUtils.show("请选择图片")
                    }
                }
            })
    }

    var presenter: ImageSelectListener? = null


    // 通过反射设置 mDismissed、mShownByMe 后再添加或显示
    fun showDialog(manager: FragmentManager, tag: String?) {
        // Each reflection failure is only printed, so the transaction below still runs if a field
        // is missing.
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        // If a fragment already has this tag, that one is shown and this instance is never added.
        val prevFragment = manager.findFragmentByTag(tag)
        if (prevFragment != null) {
            ft.show(prevFragment)
        } else {
            ft.add(this, tag)
        }
        // Lets the commit run even after the host has saved its state, at the cost of the change
        // not being restored.
        ft.commitAllowingStateLoss()
    }

    fun setupAdapter() {
        adapter?.setData(itemList)
        // 处理点击事件
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ImageItem
            if (view.id == R.id.iv_image_select) {
                // Tapping the picked cell again clears everything; e.g. with position 5 picked,
                // tapping 5 leaves both collections empty and refreshes only row 5.
                if (selectedMap.containsKey(position)) {
                    selectedMap.clear()
                    this.adapter!!.clearSelection()
                    selectedIds.clear()
                    adapter.notifyItemChanged(position)
                } else {
                    // Picking another cell replaces the old pick: with 2 picked, tapping 5 leaves
                    // {5=true} and that item's id. The whole list is refreshed because row 2
                    // changes too.
                    selectedMap.clear()
                    this.adapter!!.clearSelection()
                    selectedIds.clear()
                    selectedMap[position] = true
                    selectedIds.add(item.id)
                    this.adapter!!.setSelected(position, true)
                    adapter.notifyDataSetChanged()

                }
                // Save is enabled only while a pick exists; the toast in the save handler covers
                // the case where it is still tapped with nothing picked.
                requireView().findViewById<TextView>(R.id.tv_notebook_picture_save).isEnabled =
                    selectedIds.size > 0
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface ImageSelectListener {
        fun onSelect(objBean: ImageItem?)
    }
    companion object {
        fun newInstance(mContext: Context): NotebookPictureDialog {
            val dialogFragment = NotebookPictureDialog(mContext)
            val args = Bundle()
            // The arguments bundle is empty, and the context is passed through the constructor
            // instead; a dialog that the fragment manager re-creates uses its host's context.
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
