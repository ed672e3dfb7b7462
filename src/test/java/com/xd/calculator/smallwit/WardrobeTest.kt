package com.xd.calculator.smallwit

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import com.com.seldavex.wiasud.ufhsxc.SSDFAIC
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WardrobeTest {

    @Test
    fun cameraReportsItsErrorWithoutACamera() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(RuntimeEnvironment.getApplication(), SSDFAIC::class.java).putExtra("isTake", true)
        val camera = Robolectric.buildActivity(SSDFAIC::class.java, intent).setup().get()
        val start = System.currentTimeMillis()
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle()
        }
        println("waited " + (System.currentTimeMillis() - start))
        assertEquals("Error starting camera", ShadowToast.getTextOfLatestToast())
    }
}
