/*
 * Keeps all notebooks as one Gson JSON list under the "notebook" key in PrefsStore. Every save or
 * removal reads the whole list, changes it in memory and writes the whole list back, so the stored
 * string is the only shared state. An empty list is written as an empty string, which getNotebooks
 * turns back into an empty list.
 */
package notebook

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import app.util.storage.PrefsStore

object NotebookStore {

    /** 读取全部笔记 */
    @JvmStatic
    fun getNotebooks(): ArrayList<Notebook> {
        val json = PrefsStore.getString("notebook")

        // TextUtils.isEmpty is true for both null and empty text, meaning nothing has been stored
        // yet.
        if (TextUtils.isEmpty(json)) {
            return arrayListOf()
        }

        // The TypeToken keeps the generic element type, so Gson builds Notebook objects.
        val type = object : TypeToken<List<Notebook>>() {}.type
        return Gson().fromJson(json, type)
    }

    /** 删除单个笔记 */
    fun removeNotebook(item: Notebook) {
        val list = getNotebooks()
        // Matching is by id, so every stored copy with that id is dropped. An unknown id leaves
        // the list unchanged, but the list is still rewritten.
        list.removeAll { it.id == item.id }
        saveNotebooks(list)
    }

    /** 新增 / 更新笔记 */
    fun saveNotebook(item: Notebook) {
        val list = getNotebooks()

        // Removing by id first replaces an existing note without duplicating it and moves it to
        // the end of the list.
        list.removeAll { it.id == item.id }
        list.add(item)

        saveNotebooks(list)
    }

    /** 获取当前日期时间 (年 月 日 时(24小时制) 时(12小时制) 分) */
    fun currentDateTime(): IntArray {
        val calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        var hour24 = calendar.get(Calendar.HOUR_OF_DAY)
        var hour12 = calendar.get(Calendar.HOUR)
        var minute = calendar.get(Calendar.MINUTE)
        // Calendar months start at 0. For example, 15:05 on 3 March yields [year, 3, 3, 15, 3, 5].
        month+=1
        return intArrayOf(year,month,day,hour24,hour12,minute)
    }

    /** 保存全部数据 */
    fun saveNotebooks(list: List<Notebook>) {
        // An empty list is stored as empty text rather than a JSON array, matching the isEmpty
        // check in getNotebooks.
        if (list.isEmpty()) {
            PrefsStore.putString("notebook", "")
            return
        }

        val json = Gson().toJson(list)
        PrefsStore.putString("notebook", json)
    }
}
