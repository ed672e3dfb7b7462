/*
 * Stores each history list as one JSON array under a prefs key. Every call reads and parses the
 * whole list, and each change rewrites it.
 */
package app.data.db

import app.util.storage.PrefsStore
import com.calc.bean.HistoryBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** A history store kept as JSON in prefs, oldest record first. */
open class HistoryStore(private val key: String) {

    fun queryAll(): MutableList<HistoryBean> {
        val json = PrefsStore.getString(key)
        // A missing or empty value reads as an empty list.
        if (json.isNullOrEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<HistoryBean>>() {}.type)
    }

    fun insert(record: HistoryBean) = save(queryAll().apply { add(record) })

    /**
     * Matches on the id's string form and returns the first match.
     */
    fun findById(id: String): HistoryBean? = queryAll().firstOrNull { it.id.toString() == id }

    /**
     * Removes every stored record with the same id, not just one.
     */
    fun delete(record: HistoryBean) = save(queryAll().filter { it.id != record.id })

    fun deleteAll() = save(emptyList())

    private fun save(list: List<HistoryBean>) = PrefsStore.putString(key, Gson().toJson(list))
}

/** The basic calculator's history (type 0). */
object HistoryRepository : HistoryStore("history_basic")

/** The second history store (type 1), kept under history_science. */
object ScienceHistoryRepository : HistoryStore("history_science")
