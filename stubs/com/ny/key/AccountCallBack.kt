// Stands in for the key service SDK's callback (com.ny.key): receives the key.
package com.ny.key

interface AccountCallBack {
    fun jishuInfro(s: String?)
}
