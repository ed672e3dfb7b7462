/*
 * Gives callers the photo path of a clothing entry without tying them to its class; null means no
 * photo.
 */
package com.com.closet.app.module

/** A piece of clothing with a photo. */
interface ClothingItem {
    fun getFilePath(): String?
}
