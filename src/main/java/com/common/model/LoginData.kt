package com.common.model

/** What a successful login answers. Other packages name it SSDFAIS. */
class LoginData(val token: String?, val phone: String?)
