/*
 * Shows each string item as one row of a recycler list, writing the string into that row's text
 * view.
 */
package app.calc.scientific.feature.picker

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.calculator.smallwit.R

import app.widget.recycler.adapter.base.BaseRecyclerAdapter

class UnitAdapter : BaseRecyclerAdapter<String, BaseViewHolder>(R.layout.item_cly_select) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.item_cly_tv,item)
    }

}
