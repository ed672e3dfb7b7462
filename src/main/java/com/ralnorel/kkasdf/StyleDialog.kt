/*
 * Shows a dialog of eight background styles in a four-column grid; tapping one saves its id to
 * AppSettings, redraws the grid, notifies the optional listener and closes the dialog. The
 * overrides give BaseDialog the layout, a dim amount of 0.8 and null title values, while init
 * wires the grid to the styles list.
 */
package com.ralnorel.kkasdf

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog.BaseDialog
import app.settings.prefs.AppSettings
import app.style.adapter.StyleAdapter
import app.ui.statusbar.StatusBarUtil
import com.bcnsj.doskdj.StyleItem
import com.xd.calculator.smallwit.R

class StyleDialog(private val activity: Activity) : BaseDialog(activity) {
    interface StyleListener {
        fun onStyleChanged()
    }

    private var listener: StyleListener? = null
    /**
     * Ids 0 to 7 match their list positions here, but the click handler still reads the id, so
     * reordering the list keeps the saved value tied to the item.
     */
    private val styles = arrayListOf<StyleItem>(
        StyleItem(0, R.mipmap.change_bg_1),
        StyleItem(1, R.mipmap.change_bg_2),
        StyleItem(2, R.mipmap.change_bg_3),
        StyleItem(3, R.mipmap.change_bg_4),
        StyleItem(4, R.mipmap.change_bg_5),
        StyleItem(5, R.mipmap.change_bg_6),
        StyleItem(6, R.mipmap.change_bg_7),
        StyleItem(7, R.mipmap.change_bg_8)
    )

    fun setListener(listener: StyleListener?) {
        this.listener = listener
    }

    override fun getCustomTitle(): Void? {
        return null
    }

    override fun init() {
        val list = findViewById<FrameLayout>(R.id.fy_change_style)
        StatusBarUtil.setPadding(activity, list, 1)

        // Fixed four-column grid that never scrolls on its own
        val gridLayoutManager = object : GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false) {
            override fun canScrollVertically(): Boolean = false
        }
        findViewById<RecyclerView>(R.id.rcv_style).layoutManager = gridLayoutManager
        val styleAdapter = StyleAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).adapter = styleAdapter
        styleAdapter.setData(styles)
        // The position indexes styles directly, which lines up because setData received this same
        // list.
        styleAdapter.setOnItemClickListener { _, _, position ->
            AppSettings.instance.setMainStyle(styles[position].id)
            styleAdapter.notifyDataSetChanged()
            // The listener stays null until setListener is called, so without it the style is
            // still saved but nobody is told.
            listener?.onStyleChanged()
            dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getTitleBar(): Void? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_change_style
    }
}
