/*
 * Tests the wardrobe on the fourth tab: the categories of its TabLayout, items held by
 * WardrobeStore, and the picture flow from ChoosePictureActivity through SSDFAIA back to the list.
 * The camera permission and the image-read permission are granted before each test. Waits let real
 * time pass as well as running queued main-thread tasks, and rows() forces a layout so the list's
 * children can be read.
 */
package com.xd.calculator.smallwit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feature.ui.ui.wardrobe.WardrobeFragment
import app.tools.wardrobe.ui.list.WardrobeStore
import com.com.data.wardrobe.model.WardrobeItem
import com.com.seldavex.wiasud.ufhsxc.ChoosePictureActivity
import com.com.seldavex.wiasud.ufhsxc.SSDFAIA
import com.com.seldavex.wiasud.ufhsxc.SSDFAIC
import com.google.android.material.tabs.TabLayout
import com.seldavex.wiasud.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class WardrobeTest {

    /**
     * The picture views are listed in tab order, so index i is the only one that should be visible
     * while tab i is selected.
     */
    private val images = listOf(
        R.id.iv_wardrobe_shangyi, R.id.iv_wardrobe_xiazhuang, R.id.iv_wardrobe_taozhuang,
        R.id.iv_wardrobe_waitao, R.id.iv_wardrobe_peishi, R.id.iv_wardrobe_xiezi
    )

    @Before
    fun grant() {
        // The image permission is given as a string literal and is granted before any wardrobe
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES"
        )
    }

    private fun idle(millis: Long = 300) {
        // millis / 50 rounds down, so the default 300 gives six steps of 50 ms, 2000 gives forty,
        // and anything under 50 does nothing.
        repeat((millis / 50).toInt()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun openWardrobe(): Activity {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_four).performClick()
        idle()
        return main
    }

    private fun rows(main: Activity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.rv_wardrobe)
        // Without a window the RecyclerView never lays itself out, so a fixed 480 by 2000 layout
        // makes it create its child views before they are read.
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        // A child is either a plain TextView or a row whose text sits in
        // action_sheet_content_select_tv. In the results the first text is the category name, for
        // example "上衣" and then "上衣1".
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { (it as? TextView ?: it.findViewById(R.id.action_sheet_content_select_tv)).text.toString() }
    }

    @Test
    fun switchingCategoriesShowsOnlyThatCategory() {
        // The second argument is the category index: 0 lists under the first tab and 2 under the
        // third.
        WardrobeStore.add(WardrobeItem(1, 0, "上衣1", "a.jpg"))
        WardrobeStore.add(WardrobeItem(2, 2, "套装1", "b.jpg"))
        val main = openWardrobe()
        val tabs = main.findViewById<TabLayout>(R.id.tab_wardrobe)
        assertEquals(listOf("上衣", "下装", "套装", "外套", "配饰", "鞋子"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("上衣", "上衣1"), rows(main))
        // The tabs are selected out of order and then back to 0, so each check depends only on the
        // tab that is selected at that moment.
        for (index in listOf(2, 5, 4, 0)) {
            tabs.getTabAt(index)!!.select()
            idle()
            assertEquals(listOf(index), images.indices.filter { main.findViewById<View>(images[it]).visibility == View.VISIBLE })
        }
        tabs.getTabAt(2)!!.select()
        idle()
        assertEquals(listOf("套装", "套装1"), rows(main))
    }

    @Test
    fun aPickedPictureBecomesAnItemOfTheCurrentCategory() {
        val picture = Uri.parse("content://media/external/images/7")
        val png = ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // A real 4 by 4 PNG is registered for the URI so the content resolver returns decodable
        // bytes.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(picture, png.inputStream())
        val main = openWardrobe()
        // Tab 3 is "外套", and the saved item is named after it with a count, giving "外套1".
        main.findViewById<TabLayout>(R.id.tab_wardrobe).getTabAt(3)!!.select()
        idle()
        main.findViewById<View>(R.id.tv_pick_photo).performClick()
        val choose = shadowOf(main).nextStartedActivity
        assertEquals(ChoosePictureActivity::class.java.name, choose.component!!.className)
        val chooser = Robolectric.buildActivity(ChoosePictureActivity::class.java, choose).setup().get()
        val pick = shadowOf(chooser).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Returning the URI as the pick's result makes the chooser start SSDFAIA with it.
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        val show = shadowOf(chooser).nextStartedActivity
        assertEquals(SSDFAIA::class.java.name, show.component!!.className)
        val save = Robolectric.buildActivity(SSDFAIA::class.java, show).setup().get()
        save.findViewById<View>(R.id.tv_save).performClick()
        idle()
        // The open list shows the new item at once, with no restart.
        assertEquals(listOf("外套", "外套1"), rows(main))

        main.finish()
        val again = openWardrobe()
        again.findViewById<TabLayout>(R.id.tab_wardrobe).getTabAt(3)!!.select()
        idle()
        val list = again.findViewById<RecyclerView>(R.id.rv_wardrobe)
        // The call is here only for its measure and layout, so that view holder 1 exists to be
        // clicked.
        rows(again)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.action_sheet_content_select_tv).performClick()
        // Two seconds of real time let the chosen item's picture load into iv_wardrobe_waitao.
        idle(2000)
        assertNotNull(again.findViewById<ImageView>(R.id.iv_wardrobe_waitao).drawable)
    }

    @Test
    fun theCameraOpensAndReportsThatThereIsNoCamera() {
        val main = openWardrobe()
        main.findViewById<View>(R.id.tv_take_photo).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The camera flow is told apart by the "isTake" extra of the started intent.
        assertTrue(intent.getBooleanExtra("isTake", false))
        Robolectric.buildActivity(SSDFAIC::class.java, intent).setup()
        idle()
        // There is no camera under Robolectric, so SSDFAIC reports the failure in a toast.
        assertEquals("Error starting camera", ShadowToast.getTextOfLatestToast())
    }
}
