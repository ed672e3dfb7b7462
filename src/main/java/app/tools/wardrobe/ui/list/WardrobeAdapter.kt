/*
 * Adapter for a sectioned wardrobe list, with one layout for header rows and another for item
 * rows. Header rows show only the name. Item rows highlight the single row whose adapter position
 * equals selectedPosition, and the row at the last data position gets a larger bottom margin. A
 * click stores that row's position as the selection, reports the row to listener, and then redraws
 * the whole list so the old highlight is cleared.
 */
package app.tools.wardrobe.ui.list

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.com.data.wardrobe.model.WardrobeItem
import com.xd.calculator.smallwit.R

import extensions.view.text.ViewUtils

import app.widget.adapter.base.section.SectionAdapter
import app.util.helper.ClickBinder
import common.theme.core.Themes
import utils.DensityUtils

class WardrobeAdapter(data: List<WardrobeItem>) :
    SectionAdapter<WardrobeItem, BaseViewHolder>(
        R.layout.action_sheet_item_select_layout,
        R.layout.item_wardrobe_header,
        data
    ) {

    /**
     * The value -1 matches no row, so nothing is highlighted until the first click.
     */
    var selectedPosition = -1
    /**
     * Called with the clicked adapter position, the item at that position and a selection flag.
     */
    var listener: ((Int, WardrobeItem, Boolean) -> Unit)? = null

    fun deleteAt(position: Int) = removeAt(position)

    override fun convertHeader(helper: BaseViewHolder, item: WardrobeItem) {
        helper.setText(R.id.tv_wardrobe_body, item.name)
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeItem) {
        val view = holder.getView<TextView>(R.id.action_sheet_content_select_tv)
        view.text = item.name

        // The highlight follows an adapter position rather than an item.
        if (selectedPosition == holder.adapterPosition) {
            view.setTextColor(Themes.textColor(context))
            view.setBackgroundResource(Themes.selectedIcon(context))
        } else {
            ViewUtils.setTextColorRes(view, R.color.color_text)
            view.setBackgroundResource(R.drawable.background_dialog_edit_round_bg)
        }

        // Only the row at the final data position gets the 95dp bottom margin; with 6 entries that
        // is position 5, and every other row gets 0.
        if (holder.adapterPosition == data.size - 1) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                DensityUtils.dp(5f),
                DensityUtils.dp(10f),
                DensityUtils.dp(5f),
                DensityUtils.dp(95f)
            )
            view.layoutParams = layoutParams
        } else {
            // New params are built on each bind, so a recycled view that last held the bottom row
            // loses its large margin.
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(
                DensityUtils.dp(5f),
                DensityUtils.dp(10f),
                DensityUtils.dp(5f),
                DensityUtils.dp(0f)
            )
            view.layoutParams = layoutParams
        }
        ClickBinder.bind(view, object : ClickBinder.OnClickListener {
            override fun onClick() {
                selectedPosition = holder.adapterPosition
                // selectedPosition was set on the previous line, so this flag is true on every
                // click.
                val isSelected = selectedPosition == holder.adapterPosition
                listener?.invoke(holder.adapterPosition, getItem(holder.adapterPosition), isSelected)
                // A full refresh rebinds every row, so the previously selected row goes back to
                // the plain style.
                notifyDataSetChanged()
            }
        })
    }
}
