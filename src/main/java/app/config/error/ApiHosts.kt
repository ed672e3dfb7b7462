@file:JvmName("ApiHosts")

package app.config.error

fun host(type: Int): String {
    // Unknown types leave the host uninitialized and fail on return
    lateinit var host: String
    when (type) {
        1 -> host = "https://app-api.service.example/"
        // Types 2 and 3 share one host; every host ends in a slash.
        2, 3 -> host = "https://api.jisuapi.com/"
        4 -> host = "https://aip.baidubce.com/"
    }
    return host
}
