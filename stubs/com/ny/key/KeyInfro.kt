// Stands in for the key service SDK (com.ny.key): hands back a key for the fortune service at once.
package com.ny.key

import java.security.MessageDigest

object KeyInfro {

    /** Calls [callBack] right away with a key derived from [appId] and [secret] (hex SHA-256). */
    @JvmStatic
    fun getAcccount(appId: String, flag: Boolean, secret: String, callBack: AccountCallBack) {
        val digest = MessageDigest.getInstance("SHA-256").digest("$appId:$secret".toByteArray())
        callBack.jishuInfro(digest.joinToString("") { "%02x".format(it) })
    }
}
