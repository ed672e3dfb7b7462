// Stand-in for the ad service behind the app's ad helpers (banner, interstitial and rewarded gates).
// No ads are shown: a gated action runs at once and a banner slot stays empty. The app's code names this
// one helper AdHelper and AlbumExtraUtils.
package app.ad.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.util.helper.ClickBinder

object AdHelper {

    /** Runs an action that would follow an ad: at once. */
    fun confirm(activity: Activity, action: () -> Unit) = action()
    fun withLoading(activity: Activity, action: () -> Unit) = action()
    fun dispatch(activity: Activity, action: () -> Unit) = action()
    fun dispatchLoading(activity: Activity, action: () -> Unit) = action()
    fun run(activity: Activity, action: () -> Unit) = action()
    fun doTask(activity: Activity, action: () -> Unit) = action()
    fun post(activity: Activity, action: () -> Unit) = action()
    fun runAction(activity: Activity, action: () -> Unit) = action()
    fun checkAndRun(activity: Activity, action: () -> Unit) = action()
    fun confirmAndRun(activity: Activity, action: () -> Unit) = action()
    fun requireLogin(activity: Activity, action: () -> Unit) = action()

    /** Would fill a banner slot: it stays empty. */
    fun load(activity: Activity, container: ViewGroup?) = container?.removeAllViews()
    fun loadBanner(activity: Activity, container: ViewGroup?) = load(activity, container)
    fun fillContainer(activity: Activity, container: ViewGroup?) = load(activity, container)
    fun showAd(activity: Activity, container: ViewGroup?, type: Int) = load(activity, container)
    fun 浏览广告(activity: Activity, container: ViewGroup?) = load(activity, container)

    fun singleClick(view: View, action: () -> Unit) = ClickBinder.bind(view) { action() }
}

typealias AlbumExtraUtils = AdHelper

fun showBanner(activity: Activity, container: ViewGroup?) = AdHelper.load(activity, container)

fun showBanner(container: ViewGroup?) = container?.removeAllViews()

fun showInterstitial(activity: Activity, action: () -> Unit) = action()

fun runAfterAd(action: () -> Unit) = action()
