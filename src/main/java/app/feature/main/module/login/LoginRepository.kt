/*
 * Forwards SMS-code and login requests to a MainDataSource and returns its ApiResult to the caller
 * unchanged.
 */
package app.feature.main.module.login

import com.common.model.LoginData
import com.bcnsj.doskdj.nvbmd.ApiResult
import app.feedback.repository.datasource.MainDataSource

/**
 * Class that handles authentication w/ login credentials.
 */
class LoginRepository(val loginRemoteDataSource: MainDataSource) {

    /**
     * The params, url and signature are passed through as given, and a success or failure result
     * reaches the caller in the same ApiResult.
     */
    suspend fun getSMS(params: Map<String, Any>, url:String, signature: String, ): ApiResult<Any?> {
        val result = loginRemoteDataSource.getSMS(params, url, signature)
        if (result is ApiResult.Success) {
        }

        return result
    }


    /**
     * Works like getSMS, but the data source's result is typed as LoginData.
     */
    suspend fun login(params: Map<String, Any>, url:String, signature: String, ): ApiResult<LoginData?> {
        // handle login
        val result = loginRemoteDataSource.login(params, url, signature)
        if (result is ApiResult.Success) {
        }
        return result
    }
}
