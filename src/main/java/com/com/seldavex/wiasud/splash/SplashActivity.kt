/*
 * Shows a splash screen that makes entry wait for privacy consent, then plays a Lottie animation
 * and opens the main tab screen after a delay. At startup it first stores agreement URLs for the
 * web view, either fixed ones or ones fetched in the background, and then checks the saved consent
 * flag. Agreeing saves the flag and starts third-party SDKs before the animation runs, while
 * refusing closes the activity. A shared handler holds the delayed navigation, and it is cleared
 * when the activity is destroyed.
 */
package com.com.seldavex.wiasud.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.com.seldavex.wiasud.shdjz.BaseActivity
import com.xd.calculator.smallwit.R
import com.seldavex.wiasud.MainTabActivity
import com.base.application.BaseApp
import app.web.ui.activity.WebViewActivity
import common.util.helper.ChannelUtils
import app.net.api.ApiService
import app.util.storage.PrefsStore
import app.widget.common.dialog.privacy.PrivacyDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {

    private val handler = Handler()
    /**
     * Kept as a field so the instance that is posted is the same one the handler later drops.
     */
    private val navigateRunnable = Runnable {
        navigateToMain()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Runs before the consent check, so the agreement URLs are stored whether or not the user
        // has agreed yet.
        requestAgreements()
        if (PrefsStore.isAgreed) {
            showSplashAnimation()
        } else {
            PrivacyDialog.show(this, object : PrivacyDialog.Listener {
                override fun onAgree() {
                    // The flag is saved before the SDKs start, so later launches go straight to
                    // the animation.
                    PrefsStore.isAgreed = true
                    BaseApp.instance.initThirdPartySdk()
                    showSplashAnimation()
                }

                override fun onRefuse() {
                    finish()
                }
            })
        }
    }

    // The "baidu" channel uses fixed agreement URLs; other channels fetch them from the server.
    fun requestAgreements() {
        if (ChannelUtils.getChannel(this) == "baidu") {
            WebViewActivity.saveUrl("privacy_agreement", "https://h5.agreements.example/protocol-config/calc/a4b982fcb9464a81981ff3a64e86ecb3.html")
            WebViewActivity.saveUrl("user_agreement", "https://h5.agreements.example/protocol-config/calc/1467dec0d1f6423f90ee9be69251bdce.html")
            WebViewActivity.saveUrl("sdk_list_agreement", "https://h5.agreements.example/protocol-config/calc/422d7ea39afe448898c771c2d5652ef5.html")
            WebViewActivity.saveUrl("detailed_list_agreement", "https://h5.agreements.example/protocol-config/calc/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        // This scope is not tied to the activity, so the request can finish after the activity is
        // gone, and any exception is swallowed without touching the stored URLs.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = ApiService(1).build().getAgreementList()
                val data = response.data
                // Only a 200 code with a non-null list is used, and null items are skipped. For
                // example, type 2 is stored as the user agreement, while a type 3 item matches no
                // branch and is ignored.
                if (response.code == 200 && data != null) {
                    for (item in data) {
                        if (item == null) continue
                        when (item.protocolType) {
                            1 -> WebViewActivity.saveUrl("privacy_agreement", item.protocolUrl)
                            2 -> WebViewActivity.saveUrl("user_agreement", item.protocolUrl)
                            7 -> WebViewActivity.saveUrl("sdk_list_agreement", item.protocolUrl)
                            8 -> WebViewActivity.saveUrl("detailed_list_agreement", item.protocolUrl)
                        }
                    }
                }
            } catch (_: Exception) {}
        }
    }

    fun showSplashAnimation() {
        // Navigation fires after 3000 ms no matter how long the animation runs.
        handler.postDelayed(navigateRunnable, 3000L)
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()
    }

    fun navigateToMain() {
        val intent = Intent(this, MainTabActivity::class.java)
        // Together with finish(), this keeps the splash screen out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun initView() {
    }

    // Layout resource of the splash screen
    override fun getLayoutId(): Int = R.layout.activity_splash

    // The back key is swallowed while the splash screen is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The key code is read from the event rather than from the keyCode parameter.
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> return true
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, so the main screen is never opened after
        // destruction.
        handler.removeCallbacksAndMessages(null)
    }
}
