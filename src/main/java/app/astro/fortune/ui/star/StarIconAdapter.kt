/*
 * Binds each StarSign to an item_dg2 row with icon, name and date, marking the row that matches
 * the saved position.
 */
package app.astro.fortune.ui.star

import app.widget.recycler.adapter.base.BaseRecyclerAdapter
import app.util.storage.PrefsStore
import com.bcnsj.doskdj.StarSign
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.calculator.smallwit.R

class StarIconAdapter : BaseRecyclerAdapter<StarSign, BaseViewHolder>(R.layout.item_dg2) {
    /**
     * star_position is stored one-based, so a saved 3 marks adapter position 2; the !! calls throw
     * NullPointerException if a sign lacks icon, name or date.
     */
    override fun convert(holder: BaseViewHolder, item: StarSign) {
        holder.setImageResource(R.id.iv_star, item.getIcon()!!)
        holder.setText(R.id.tv_star_name, item.getName()!!)
        holder.setText(R.id.tv_star_date, item.getTimeJ()!!)
        // Show the selection mark on the entry at the saved star position
        holder.setVisible(R.id.iv_selected, holder.adapterPosition == PrefsStore.getInt("star_position")  - 1)
    }
}
