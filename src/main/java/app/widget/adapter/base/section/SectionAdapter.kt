package app.widget.adapter.base.section

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A list of rows under section headers: item layout first, then the header layout. */
abstract class SectionAdapter<T : SectionEntity, VH : BaseViewHolder>(layoutResId: Int, headerResId: Int, data: List<T>) :
    BaseSectionQuickAdapter<T, VH>(headerResId, layoutResId, data.toMutableList())
