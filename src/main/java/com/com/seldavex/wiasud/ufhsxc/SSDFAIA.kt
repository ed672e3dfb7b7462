/*
 * Previews the first path of imageUriList with Glide. On save it adds the picture to WardrobeStore
 * under the category in wardrobe_type, notifies ImageSelectObservable and closes. The title is
 * that category's name.
 */
package com.com.seldavex.wiasud.ufhsxc

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.feature.ui.ui.wardrobe.WardrobeFragment
import app.tools.wardrobe.ui.list.WardrobeStore
import app.util.storage.PrefsStore
import com.bumptech.glide.Glide
import com.com.data.wardrobe.model.WardrobeItem
import com.com.seldavex.wiasud.shdjz.SimplePageActivity
import com.xd.calculator.smallwit.R
import common.core.util.ImageSelectObservable

/** Shows the taken or picked picture (extra imageUriList) and saves it into the wardrobe's current category. */
class SSDFAIA : SimplePageActivity() {

    override fun getLayoutId(): Int = R.layout.activity_picture_save

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Defaults to 0, the first category, when nothing is stored.
        val type = PrefsStore.getInt("wardrobe_type")
        val name = WardrobeFragment.names[type]
        setPageTitle(name)
        // Without a path, the page keeps only its title and the save button does nothing.
        val path = intent.getStringArrayListExtra("imageUriList")?.firstOrNull() ?: return
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.iv_picture))
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // With three items already in the category, the new one is named after it plus 4. The
            // current time serves as its id.
            val count = WardrobeStore.load().count { it.type == type }
            WardrobeStore.add(WardrobeItem(System.currentTimeMillis(), type, "$name${count + 1}", path))
            ImageSelectObservable.getInstance().notifyImageSaved()
            finish()
        }
    }
}
