// Stands in for the analytics SDK's MobclickAgent: an event only makes a log line.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        // Unlike Umeng's MobclickAgent, nothing is recorded or queued for upload.
        Log.d("MobclickAgent", "onEvent $eventId")
    }
}
