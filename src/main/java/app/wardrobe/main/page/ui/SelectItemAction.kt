/*
 * Records the file path of the list entry at a fixed position as the fragment's selection, then
 * removes that position through the dialog.
 */
package app.wardrobe.main.page.ui

import app.feature.ui.ui.wardrobe.WardrobeFragment
import com.com.closet.app.module.ClothingItem

internal class SelectItemAction(
    private val wardrobeFragment: WardrobeFragment,
    private val position: Int
) : Function0<Unit> {
    
    override fun invoke() {
        selectItem()
    }

    fun selectItem() {
        // Throws if the entry is not a ClothingItem or the position is out of range, and nothing
        // is set in either case.
        wardrobeFragment.setSelectedPath((wardrobeFragment.itemList[position] as ClothingItem).getFilePath())
        // The path is read before the delete, so the removal cannot shift which entry was read;
        // this step is skipped when notebookDialog is null.
        wardrobeFragment.notebookDialog?.deleteAt(position)
    }
}
