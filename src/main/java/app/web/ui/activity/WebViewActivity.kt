/*
 * Opens a URL in an in-app WebView under the shared top bar, taking url and title from the
 * launching Intent. Agreement pages are looked up by a key: saveUrl stores the URL in PrefsStore,
 * and show reads it back before calling start.
 */
package app.web.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.storage.PrefsStore
import com.com.seldavex.wiasud.shdjz.SimplePageActivity
import com.xd.calculator.smallwit.R

/**
 * Shows a web page (extras url, title). The agreement pages are opened by the key their URL is saved
 * under.
 */
class WebViewActivity : SimplePageActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setPageTitle(intent.getStringExtra("title"))
        val webView = findViewById<WebView>(R.id.web_view)
        // Without a WebViewClient, links tapped in the page would open in an outside browser
        // rather than in this WebView.
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty string instead of failing.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, url: String, title: String) {
            activity.startActivity(
                Intent(activity, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title)
            )
        }

        /** Opens the page whose URL was saved under key (see saveUrl). */
        fun show(activity: Activity, key: String, title: String, flag: Int = 0) =
            start(activity, PrefsStore.getString(key) ?: "", title)

        /**
         * Overwrites any URL already saved under the key. Calling show with a key that was never
         * saved opens an empty page.
         */
        fun saveUrl(key: String, url: String) = PrefsStore.putString(key, url)
    }
}
