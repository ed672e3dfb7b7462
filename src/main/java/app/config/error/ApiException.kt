package app.config.error

/**
 * description:自定义业务异常
 */
class ApiException(var code: Int, override var message: String) : RuntimeException()
