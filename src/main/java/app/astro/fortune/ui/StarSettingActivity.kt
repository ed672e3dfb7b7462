/*
 * Lists the signs from StarSigns. A tap stores the tapped sign's 1-based number under
 * star_position, reports RESULT_OK and closes.
 */
package app.astro.fortune.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.astro.fortune.ui.star.StarIconAdapter
import app.util.storage.PrefsStore
import com.com.seldavex.wiasud.shdjz.SimplePageActivity
import com.xd.calculator.smallwit.R

/** Picks the star sign: the saved one is marked; a tap saves star_position (1..12) and returns. */
class StarSettingActivity : SimplePageActivity("选择星座") {

    override fun getLayoutId(): Int = R.layout.activity_star_setting

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val adapter = StarIconAdapter()
        val list = findViewById<RecyclerView>(R.id.rv_star)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.setData(StarSigns.getList())
        // Positions run 0..11 in StarSigns order, so the third row, 白羊座, saves 3; the list must
        // stay in the order StarSigns gives it.
        adapter.setOnItemClickListener { _, _, position ->
            PrefsStore.putInt("star_position", position + 1)
            setResult(RESULT_OK)
            finish()
        }
    }
}
