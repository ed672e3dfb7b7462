/*
 * Shows the saved password entries in a vertical list and lets the user add, edit, delete or copy
 * them. All entries are kept as one JSON array under the "password_list" preference.
 * reloadPasswords parses that array into the adapter, deletePassword rewrites it, and the edit
 * screen is started with request code 999 so that onActivityResult reloads the list on return.
 * Every item action and the add button are wrapped in runAfterAd.
 */
package com.com.seldavex.wiasud.history

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.data.model.PasswordInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xd.calculator.smallwit.R
import app.ad.util.runAfterAd
import app.ad.util.showBanner
import com.com.seldavex.wiasud.history.PasswordAdapter
import common.dialog.core.ConfirmDialog
import app.util.helper.ClickBinder
import app.util.storage.PrefsStore
import app.ui.statusbar.StatusBarUtil
import org.jetbrains.anko.startActivityForResult

class PasswordListActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_passwordlist

    override fun initView() {
        var rlAdView = findViewById<FrameLayout>(R.id.fl_a_container)
        showBanner(rlAdView)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both flags are set to true every time this screen initialises its data.
        PrefsStore.put("isFirst", true)
        PrefsStore.put("isFirst1", true)
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPadding(this, rlTop)
        StatusBarUtil.setStatusBarDark(this, false)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        // The adapter must be assigned before reloadPasswords runs below, because reading an unset
        // lateinit property throws.
        adapter = PasswordAdapter(this@PasswordListActivity)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setEmptyText(R.layout.empty_item)
        adapter.setItemClickListener { adapter, view, position ->
            val passwordInfo = adapter.data[position] as PasswordInfo
            when (view.id) {
                R.id.item_delete -> {
                    runAfterAd { showEditDialog(passwordInfo) }
                }
                R.id.item_edit -> {
                    runAfterAd { openEditor(passwordInfo) }
                }
                R.id.item_copy_password -> {
                    runAfterAd { copyPassword(passwordInfo) }
                }
                R.id.item_copy_name -> {
                    runAfterAd { copyName(passwordInfo) }
                }
            }
        }

        val tvAddNewPassword = findViewById<TextView>(R.id.tv_password_add)
        ClickBinder.bind(tvAddNewPassword, object : ClickBinder.OnClickListener {
            override fun onClick() {
                runAfterAd {
                    // Passes -1 instead of an existing id and reuses request code 999, so the list
                    // also reloads after adding.
                    startActivityForResult<PasswordEditActivity>(999, "password_id" to -1)
                }
            }
        })

        reloadPasswords()
    }

    lateinit var adapter: PasswordAdapter

    private fun reloadPasswords() {
        val list = PrefsStore.getString("password_list")
        // A missing or empty preference gives an empty list, so the adapter shows its empty view.
        if (list.isNullOrEmpty()) {
            adapter.setData(ArrayList())
            return
        }
        val listType = object : TypeToken<List<PasswordInfo>>() {}.type
        val passwordInfoList = Gson().fromJson<List<PasswordInfo>>(list, listType)
        // A stored "[]" parses to an empty list and takes the else branch, which hands the adapter
        // a fresh empty ArrayList.
        if (passwordInfoList.isNotEmpty()) {
            adapter.setData(passwordInfoList)
        } else{
            adapter.setData(ArrayList())
        }
    }

    private fun copyPassword(passwordInfo: PasswordInfo) {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the password text goes on the clipboard, under the description label "Label".
        val mClipData = ClipData.newPlainText("Label", passwordInfo.password)
        cm.setPrimaryClip(mClipData)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun copyName(passwordInfo: PasswordInfo) {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", passwordInfo.name)
        cm.setPrimaryClip(mClipData)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun showEditDialog(passwordInfo: PasswordInfo) {
        // The !! throws if the entry has no name, before the dialog is ever shown.
        val dialog = ConfirmDialog(this, passwordInfo.name!!)
        dialog.setConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                // Nothing is removed unless the user confirms the dialog.
                deletePassword(passwordInfo)
            }
        })
        dialog.show()
    }

    private fun deletePassword(passwordInfo: PasswordInfo) {
        val list = PrefsStore.getString("password_list")
        val listType = object : TypeToken<List<PasswordInfo>>() {}.type
        // Reads the stored list again rather than the adapter's data. The cast relies on Gson
        // building a mutable list for a List type.
        val passwordInfoList = Gson().fromJson<List<PasswordInfo>>(list, listType) as MutableList<PasswordInfo>
        // Only the first entry with a matching id is removed, so later duplicates stay. If nothing
        // matches, remove(null) changes nothing and the list is saved back unchanged.
        val delItem = passwordInfoList.firstOrNull { it.id == passwordInfo.id }
        passwordInfoList.remove(delItem)
        PrefsStore.put("password_list", Gson().toJson(passwordInfoList))
        // Reloading after the save keeps the screen in step with storage.
        reloadPasswords()
    }

    private fun openEditor(passwordInfo: PasswordInfo) {
        startActivityForResult<PasswordEditActivity>(999, "password_id" to passwordInfo.id)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 从编辑页返回后刷新列表
        if (requestCode == 999) {
            reloadPasswords()
        }
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()


    /**
     * A view that is found is cached on first lookup. A null result is not cached, so a missing id
     * is looked up again on every call.
     */
    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

}
