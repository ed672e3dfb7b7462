/*
 * Keeps the wardrobe list as one Gson JSON string under the "wardrobe" preference key. load parses
 * that string into a new list, and add rewrites the whole list after replacing entries that match
 * on both id and type. save writes an empty string for an empty list, which load then turns back
 * into an empty list.
 */
package app.tools.wardrobe.ui.list

import android.text.TextUtils

import com.com.data.wardrobe.model.WardrobeItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.util.storage.PrefsStore

object WardrobeStore {

    @JvmStatic
    fun load(): ArrayList<WardrobeItem> {
        val json = PrefsStore.getString("wardrobe")
        if (TextUtils.isEmpty(json)) return arrayListOf()
        // The type token keeps the element type, so Gson builds WardrobeItem objects instead of
        // generic maps.
        val type = object : TypeToken<List<WardrobeItem>>() {}.type
        return Gson().fromJson<ArrayList<WardrobeItem>>(json, type)
    }

    fun add(item: WardrobeItem) {
        val existing = load()
        val iterator = existing.iterator()
        // Replace any stored entry with the same id and type
        while (iterator.hasNext()) {
            val current = iterator.next()
            if (current.id == item.id && current.type == item.type) {
                iterator.remove()
            }
        }
        // The item is appended, so a replaced entry moves to the end of the list.
        existing.add(item)
        save(existing)
    }

    fun save(list: List<WardrobeItem>) {
        if (list.isEmpty()) {
            PrefsStore.putString("wardrobe", "")
        } else {
            PrefsStore.putString("wardrobe", Gson().toJson(list))
        }
    }
}
