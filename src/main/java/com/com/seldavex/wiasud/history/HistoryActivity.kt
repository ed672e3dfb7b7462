/*
 * Shows saved calculation history entries and lets the user clear them. initData reads the "type"
 * extra to choose a repository and loads its entries into items. It then switches between the list
 * with its delete bar and an empty placeholder, and hands items to HistoryAdapter. Tapping delete
 * opens an ActionSheetDialog, and confirming it wipes the chosen repository, empties items and
 * refreshes the adapter. The click callbacks read the type and items set by initData, so they act
 * on what was loaded when the screen opened.
 */
package com.com.seldavex.wiasud.history

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calc.bean.HistoryBean
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.xd.calculator.smallwit.R
import app.adapter.history.HistoryAdapter
import app.data.db.HistoryRepository
import app.data.db.ScienceHistoryRepository
import app.ui.statusbar.StatusBarUtil
import app.util.helper.ClickBinder
import app.dialog.sheet.ActionSheetDialog

class HistoryActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_history
    }

    override fun initView() {
    }

    /**
     * Repository selector taken from the launching intent, 0 when the extra is absent.
     */
    var type: Int = 0
    var adapter: HistoryAdapter? = null
    /**
     * Entries currently on screen; starts empty and is replaced in initData.
     */
    var items: MutableList<HistoryBean> = mutableListOf()
    override fun initData(bundle: Bundle?) {

        val topLayout = findViewById<ConstraintLayout>(R.id.rl_top)
        // Pads the top bar by the status bar height so the bar is not drawn under it.
        StatusBarUtil.setPadding(this, topLayout)

        type = intent.getIntExtra("type", 0)

        findViewById<RecyclerView>(R.id.rv_history).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


        // Type 0 reads from HistoryRepository and any other value reads from ScienceHistoryRepository,
        // so a missing extra shows the HistoryRepository entries.
        items = if (type == 0) {
            HistoryRepository.queryAll()
        } else {
            ScienceHistoryRepository.queryAll()
        }



        // Show the entries in reverse of their stored order
        items.reverse()


        // With at least one entry, the list and the delete bar are shown and the empty placeholder
        // is hidden; with zero entries the opposite holds.
        if (items.size > 0) {
            findViewById<View>(R.id.rv_history).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_delete).visibility = View.VISIBLE
            findViewById<View>(R.id.rl_empty).visibility = View.GONE
        } else {
            findViewById<View>(R.id.rv_history).visibility = View.GONE
            findViewById<View>(R.id.rl_delete).visibility = View.GONE
            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
        }
        adapter = HistoryAdapter(this, items)

        findViewById<RecyclerView>(R.id.rv_history).adapter = adapter

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        ClickBinder.bind(findViewById<TextView>(R.id.tv_delete), object : ClickBinder.OnClickListener {
            override fun onClick() {

                // An empty list opens no dialog, so nothing can be confirmed or deleted.
                if (!items.isEmpty()) {

                    val actionSheetDialog = ActionSheetDialog(this@HistoryActivity)
                    actionSheetDialog.setOnConfirmListener(object : ActionSheetDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // The repository is cleared before the screen switches to the same
                            // empty-state layout initData uses for zero entries.
                            if (type == 0) {
                                HistoryRepository.deleteAll()
                                findViewById<View>(R.id.rv_history).visibility = View.GONE
                                findViewById<View>(R.id.rl_delete).visibility = View.GONE
                                findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
                            } else if (type == 1) {
                                ScienceHistoryRepository.deleteAll()
                                findViewById<View>(R.id.rv_history).visibility = View.GONE
                                findViewById<View>(R.id.rl_delete).visibility = View.GONE
                                findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
                            }

                            // Clearing the in-memory list and then notifying the adapter redraws
                            // the list without reloading it from storage.
                            items.clear()

                            adapter?.notifyDataSetChanged()
                        }
                    })
                    actionSheetDialog.show()
                }
            }
        })
    }

}
