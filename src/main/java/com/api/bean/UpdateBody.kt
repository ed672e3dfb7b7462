/*
 * Request body naming the config entry to fetch, along with the app's source and channel.
 */
package com.api.bean

/** Asks the server for one config entry (the update check asks for version_message_info). */
class UpdateBody {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
