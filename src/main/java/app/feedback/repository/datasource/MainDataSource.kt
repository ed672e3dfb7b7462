/*
 * Wraps each backend call so that callers get an ApiResult instead of an exception. call runs the
 * request and unwraps data on code 200; any other code or any exception becomes ApiResult.Error.
 */
package app.feedback.repository.datasource

import app.config.error.ApiException
import app.net.api.ApiService
import com.api.bean.ConfigResponse
import com.api.bean.UpdateBody
import com.bcnsj.doskdj.nvbmd.ApiResult
import com.common.model.LoginData
import com.data.bean.FeedbackRequest

/**
 * The backend calls (host type 1): feedback, the update check's config lookup, SMS code and login. A
 * code other than 200 or a failed request comes back as ApiResult.Error.
 */
class MainDataSource {

    /**
     * Builds a new client on each call, so every request reads the host setting afresh.
     */
    private fun api() = ApiService(1).build()

    private suspend fun <T> call(request: suspend () -> ApiService.Response<T>): ApiResult<T> = try {
        val response = request()
        if (response.code == 200) {
            @Suppress("UNCHECKED_CAST")
            ApiResult.Success(response.data as T)
        } else {
            // A missing msg becomes an empty message; the code is kept.
            ApiResult.Error(ApiException(response.code, response.msg ?: ""))
        }
    } catch (e: Exception) {
        ApiResult.Error(e)
    }

    suspend fun feedback(body: FeedbackRequest): ApiResult<String> = call { api().feedback(body) }

    suspend fun getUpdate(body: UpdateBody): ApiResult<ConfigResponse> = call { api().getConfig(body) }

    /**
     * The map entries go out as request headers; phone and from are sent as form fields.
     */
    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): ApiResult<Any?> =
        call { api().getSMS(headers, phone, from) }

    suspend fun login(headers: Map<String, Any>, phone: String, code: String): ApiResult<LoginData?> =
        call { api().login(headers, phone, code) }
}
