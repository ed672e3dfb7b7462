package com.api.bean

/** A config entry: status 1 when it is in force; configValue is JSON (for the update check, a VersionInfo). */
class ConfigResponse(val configKey: String?, val configValue: String?, val status: Int)
