package com.data.model

/** An entry of the password list, stored as JSON under password_list. */
class PasswordInfo(val id: Int, val name: String?, val password: String?)
