/*
 * Shows the wardrobe tab: a TabLayout with six categories, a list of the chosen category's saved
 * items, and photo buttons. initView builds the tabs, maps each tab position to a task, wires the
 * list and buttons to action classes, and publishes the fragment in current so other screens can
 * reach it. reload reads the selected tab and saves it as wardrobe_type. It then fills the list
 * with a header plus the WardrobeStore items of that type, and the companion's update and reset
 * helpers all lead to it.
 */
package app.feature.ui.ui.wardrobe

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calc.scientific.base.BaseFragment
import app.tools.wardrobe.ui.list.WardrobeAdapter
import app.tools.wardrobe.ui.list.WardrobeStore
import app.util.storage.PrefsStore
import app.wardrobe.main.page.ui.GalleryPermissionAction
import app.wardrobe.main.page.ui.PhotoOptionsAction
import app.wardrobe.main.page.ui.SelectItemAction
import app.wardrobe.main.page.ui.ShoeTabAction
import app.wardrobe.ui.ResetTabTask
import app.wardrobe.ui.ShowPeishiTask
import app.wardrobe.ui.ShowShangyiTask
import app.wardrobe.ui.ShowTaozhuangTask
import app.wardrobe.ui.ShowWaitaoTask
import app.wardrobe.ui.ShowXiazhuangTask
import com.bumptech.glide.Glide
import com.com.data.wardrobe.model.WardrobeItem
import com.google.android.material.tabs.TabLayout
import com.xd.calculator.smallwit.R

/**
 * The wardrobe tab: six categories; the chosen one shows its image and its saved items, and a photo is
 * added to it from the camera or the gallery.
 */
class WardrobeFragment : BaseFragment() {

    var tabs: TabLayout? = null
    private val adapter = WardrobeAdapter(emptyList())
    var notebookDialog: WardrobeAdapter? = null

    /** The rows of the list: the category's header, then its items. */
    val itemList: List<WardrobeItem>
        get() = adapter.data

    override fun getLayoutId(): Int = R.layout.fragment_wardrobe

    override fun initView() {
        current = this
        val tabs = requireView().findViewById<TabLayout>(R.id.tab_wardrobe)
        this.tabs = tabs
        // addTab selects the first tab it adds before the listener below exists, so tab 0's task
        // does not run here.
        names.forEach { tabs.addTab(tabs.newTab().setText(it)) }
        // The order must match names: tab position n runs tasks[n], so six names need exactly six
        // tasks.
        val tasks = listOf(
            ShowShangyiTask(this), ShowXiazhuangTask(this), ShowTaozhuangTask(this),
            ShowWaitaoTask(this), ShowPeishiTask(this), ShoeTabAction(this)
        )
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = tasks[tab.position].invoke()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        val list = requireView().findViewById<RecyclerView>(R.id.rv_wardrobe)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Row positions include the header, so the first saved item is position 1.
        adapter.listener = { position, _, _ -> SelectItemAction(this, position).invoke() }
        requireView().findViewById<TextView>(R.id.tv_take_photo).setOnClickListener { PhotoOptionsAction(this).invoke() }
        requireView().findViewById<TextView>(R.id.tv_pick_photo).setOnClickListener { GalleryPermissionAction(this).invoke() }
        ResetTabTask(this).invoke()
    }

    fun tabData(index: Int): TabLayout.Tab? = tabs?.getTabAt(index)

    /** Shows the photo in the current category's image. */
    fun setSelectedPath(path: String?) {
        Glide.with(this).load(path).into(requireView().findViewById<ImageView>(images[type()]))
    }

    /**
     * selectedTabPosition is -1 when no tab is selected; clamping it to 0 keeps the names and
     * images indexing in range.
     */
    private fun type(): Int = tabs?.selectedTabPosition?.coerceAtLeast(0) ?: 0

    /** Lists the current category's items and remembers the category for the photo screens. */
    private fun reload() {
        val type = type()
        PrefsStore.putInt("wardrobe_type", type)
        adapter.selectedPosition = -1
        // Category 2 with four saved items of type 2 gives five rows: the header, then the four in
        // WardrobeStore order.
        adapter.setList(listOf(WardrobeItem(-1L, type, names[type], isHeader = true)) + WardrobeStore.load().filter { it.type == type })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared only if no newer instance has replaced it, so a fragment torn down late cannot
        // wipe the live one.
        if (current === this) current = null
    }

    companion object {
        val names = listOf("上衣", "下装", "套装", "外套", "配饰", "鞋子")
        /**
         * Same order as names and as the tasks in initView.
         */
        private val images = intArrayOf(
            R.id.iv_wardrobe_shangyi, R.id.iv_wardrobe_xiazhuang, R.id.iv_wardrobe_taozhuang,
            R.id.iv_wardrobe_waitao, R.id.iv_wardrobe_peishi, R.id.iv_wardrobe_xiezi
        )

        /** The wardrobe on screen, refreshed after a photo is saved. */
        var current: WardrobeFragment? = null

        fun tabsOf(fragment: WardrobeFragment): TabLayout? = fragment.tabs

        fun tabOf(fragment: WardrobeFragment, index: Int): TabLayout.Tab? = fragment.tabData(index)

        fun updateWardrobe(fragment: WardrobeFragment) = fragment.reload()

        fun updateTabs(fragment: WardrobeFragment) = fragment.reload()

        /** Shows the current category again, e.g. after an item was added to it. */
        fun resetTab(fragment: WardrobeFragment) = fragment.reload()
    }
}

fun TabLayout.setTab(tab: TabLayout.Tab?) = selectTab(tab)
