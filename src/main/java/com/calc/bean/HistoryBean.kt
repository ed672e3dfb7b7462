/*
 * List row whose itemType lets a multi-type adapter pick the record layout or the header layout.
 */
package com.calc.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A calculator history row: itemType 1 is a record, 2 the list's header row.
 */
class HistoryBean(
    override val itemType: Int,
    val id: Int,
    val formula: String,
    val result: String,
    val time: Long,
    var isSelected: Boolean?
) : MultiItemEntity {
    /**
     * Prints id, formula and result, e.g. "3: 1+2 3".
     */
    override fun toString() = "$id: $formula $result"
}
