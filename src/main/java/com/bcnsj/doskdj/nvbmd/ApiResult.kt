/*
 * Success carries the value. Error is typed with Nothing, so through out T it fits any
 * ApiResult<T>.
 */
package com.bcnsj.doskdj.nvbmd

/** The outcome of a server call. */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
