/*
 * Sets the static instance that PrefsStore and FileUtil reach for. It then starts Koin from a
 * clean state and starts the analytics SDK only when the privacy agreement is already stored. On a
 * first start isAgreed is false, so the SDK waits for a later call to the public
 * initThirdPartySdk.
 */
package com.base.application

import android.app.Application
import app.di.module.modules
import app.util.storage.PrefsStore
import com.umeng.analytics.MobclickAgent
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Application class: starts Koin with the app's modules, and the third-party SDKs once the user has
 * agreed to the privacy policy.
 */
class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must come first, because PrefsStore.isAgreed below reads its file through this instance.
        instance = this
        // A host that creates the application more than once in one process (tests) starts afresh.
        stopKoin()
        startKoin {
            androidContext(this@BaseApp)
            modules(modules)
        }
        if (PrefsStore.isAgreed) {
            initThirdPartySdk()
        }
    }

    /** Third-party SDKs start only after the privacy dialog is agreed to. */
    fun initThirdPartySdk() {
        MobclickAgent.onEvent(this, "app_start")
    }

    companion object {
        /**
         * Reading it before onCreate has run throws, as with any unset lateinit.
         */
        @JvmStatic
        lateinit var instance: BaseApp
    }
}
