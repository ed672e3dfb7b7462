package app.widget.recycler.adapter.base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A one-layout list adapter (BRVAH's BaseQuickAdapter) with the app's names for its calls. Other
 * packages name it ApiHosts.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder>(layoutResId: Int) :
    BaseQuickAdapter<T, VH>(layoutResId) {

    /** Replaces the rows. */
    fun setData(list: List<T>) = setList(list)

    /** The layout shown while there are no rows. */
    fun setEmptyText(layoutResId: Int) = setEmptyView(layoutResId)

    /** Clicks on the row's buttons (the ids given to addChildClickViewIds). */
    fun setItemClickListener(listener: OnItemChildClickListener) = setOnItemChildClickListener(listener)
}
