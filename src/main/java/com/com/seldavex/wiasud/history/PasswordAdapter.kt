/*
 * Binds PasswordInfo entries to item_password rows and routes taps on their four buttons to the
 * listener set through setItemClickListener.
 */
package com.com.seldavex.wiasud.history

import android.app.Activity
import app.widget.recycler.adapter.base.BaseRecyclerAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.data.model.PasswordInfo
import com.xd.calculator.smallwit.R

/** The password list's rows: name, password and the edit, delete and two copy buttons. */
class PasswordAdapter(activity: Activity) : BaseRecyclerAdapter<PasswordInfo, BaseViewHolder>(R.layout.item_password) {

    init {
        // Only views registered here report child clicks, so a button left out would ignore taps.
        addChildClickViewIds(R.id.item_edit, R.id.item_delete, R.id.item_copy_password, R.id.item_copy_name)
    }

    /**
     * Shows the stored password as plain text.
     */
    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_password, item.password)
    }
}
