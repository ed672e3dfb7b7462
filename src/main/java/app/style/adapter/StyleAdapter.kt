/*
 * Binds each style swatch's image and a check mark on the saved style.
 */
package app.style.adapter

import app.settings.prefs.AppSettings
import app.widget.recycler.adapter.base.BaseRecyclerAdapter
import com.bcnsj.doskdj.StyleItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.calculator.smallwit.R

/** The style swatches; the saved style is marked. */
class StyleAdapter : BaseRecyclerAdapter<StyleItem, BaseViewHolder>(R.layout.item_style) {
    override fun convert(holder: BaseViewHolder, item: StyleItem) {
        holder.setImageResource(R.id.iv_style, item.image)
        // The saved style is compared at every bind, so rows must be rebound after mainStyle
        // changes; unmarked rows keep the mark's space.
        holder.setVisible(R.id.iv_check, item.id == AppSettings.getInstance().mainStyle)
    }
}
