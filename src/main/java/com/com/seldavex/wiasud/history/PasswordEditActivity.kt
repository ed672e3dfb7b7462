/*
 * Edits the password list, which is kept as one JSON string under password_list. load parses it,
 * and the save button changes one entry and writes the whole list back. The id extra decides the
 * mode, with -1 meaning a new entry; an existing id fills the fields first.
 */
package com.com.seldavex.wiasud.history

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.util.storage.PrefsStore
import com.com.seldavex.wiasud.shdjz.SimplePageActivity
import com.data.model.PasswordInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xd.calculator.smallwit.R

/** Adds (extra password_id -1) or edits an entry of password_list, then returns to the list. */
class PasswordEditActivity : SimplePageActivity() {

    override fun getLayoutId(): Int = R.layout.activity_password_edit

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val id = intent.getIntExtra("password_id", -1)
        setPageTitle(if (id == -1) "添加密码" else "编辑密码")
        val list = load()
        val etName = findViewById<EditText>(R.id.et_name)
        val etPassword = findViewById<EditText>(R.id.et_password)
        // An id with no matching entry leaves the fields empty.
        list.firstOrNull { it.id == id }?.let {
            etName.setText(it.name)
            etPassword.setText(it.password)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            val name = etName.text.toString().trim()
            // The name is trimmed, but the password is kept as typed, spaces included.
            val password = etPassword.text.toString()
            // A new entry takes the next free id; an edited one keeps its id and place.
            val newId = if (id == -1) (list.maxOfOrNull { it.id } ?: 0) + 1 else id
            val entry = PasswordInfo(newId, name, password)
            // An edited id that is no longer in the list is added at the end.
            val index = list.indexOfFirst { it.id == newId }
            if (index >= 0) list[index] = entry else list.add(entry)
            // put stores the String through toString, so getString reads it back in load.
            PrefsStore.put("password_list", Gson().toJson(list))
            finish()
        }
    }

    private fun load(): MutableList<PasswordInfo> {
        val json = PrefsStore.getString("password_list")
        if (json.isNullOrEmpty()) return mutableListOf()
        // The TypeToken keeps the element type, so Gson builds PasswordInfo objects and not maps.
        return Gson().fromJson(json, object : TypeToken<MutableList<PasswordInfo>>() {}.type)
    }
}
