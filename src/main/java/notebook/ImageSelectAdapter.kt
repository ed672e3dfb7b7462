/*
 * Binds image items to a RecyclerView list, showing each item's picture and a select-state icon
 * looked up in a position-keyed map. Callers mark rows with setSelected and reset them with
 * clearSelection. Neither method refreshes any rows itself, so changes show only when a row is
 * next bound through convert.
 */
package notebook

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.theme.core.Themes
import com.xd.calculator.smallwit.R
import app.widget.recycler.adapter.base.BaseRecyclerAdapter

class ImageSelectAdapter : BaseRecyclerAdapter<ImageItem, BaseViewHolder>(R.layout.item_image_select) {

    /**
     * Keys are adapter positions, not item identities. A position with no entry counts as
     * unselected.
     */
    val selectedMap: MutableMap<Int,Boolean> = LinkedHashMap()


    fun setSelected(position:Int,selected:Boolean){
        selectedMap[position] =selected

    }
    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        holder.setImageResource(R.id.ivImage,item.imageRes)
        // With no entries, every row gets the unselected icon.
        if(selectedMap.isEmpty()){
            holder.setImageResource(R.id.ivSelect, R.drawable.ic_case_noselected)
        }else{
            for(i in selectedMap.entries) {
                // For example, position 2 with map {2=true} gets the theme's selected icon. With
                // {2=false}, or with 2 missing, it gets ic_case_noselected.
                val pos = holder.adapterPosition
                if(selectedMap.containsKey(pos)){
                    val selected= selectedMap.get(pos)
                    if(selected!!){
                        holder.setImageResource(R.id.ivSelect, Themes.selectedIcon(context))
                    }else{
                        holder.setImageResource(R.id.ivSelect, R.drawable.ic_case_noselected)
                    }
                }else{
                    holder.setImageResource(R.id.ivSelect, R.drawable.ic_case_noselected)
                }
            }
        }
    }


    fun clearSelection(){
        selectedMap.clear()
    }

}
