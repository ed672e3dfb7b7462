/*
 * Row of the sectioned wardrobe list, whose isHeader flag tells the section adapter which layout
 * to use.
 */
package com.com.data.wardrobe.model

import com.chad.library.adapter.base.entity.SectionEntity
import com.com.closet.app.module.ClothingItem

/**
 * A saved wardrobe item of a category (type 0..5: 上衣, 下装, 套装, 外套, 配饰, 鞋子) with its photo; a header row
 * of the list carries only the category's name.
 */
class WardrobeItem(
    val id: Long,
    val type: Int,
    val name: String,
    private val path: String? = null,
    override val isHeader: Boolean = false
) : SectionEntity, ClothingItem {
    /**
     * Returns the path given at construction; header rows leave it null.
     */
    override fun getFilePath(): String? = path
}
