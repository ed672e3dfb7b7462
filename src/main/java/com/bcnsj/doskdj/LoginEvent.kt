package com.bcnsj.doskdj

/** Posted on the EventBus after a login, so the screens showing the login state refresh. */
class LoginEvent
