package com.common.model

/** What a successful login answers. */
class LoginData(val token: String?, val phone: String?)
