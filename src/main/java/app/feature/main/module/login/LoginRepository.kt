package app.feature.main.module.login

import com.common.model.LoginData as SSDFAIS
import com.bcnsj.doskdj.nvbmd.ApiResult as SSDFAJO
import app.feedback.repository.datasource.MainDataSource as GlideRequestOptions

/**
 * Class that handles authentication w/ login credentials.
 */
class LoginRepository(val loginRemoteDataSource: GlideRequestOptions) {

    suspend fun getSMS(params: Map<String, Any>, url:String, signature: String, ): SSDFAJO<Any?> {
        val result = loginRemoteDataSource.getSMS(params, url, signature)
        // Nothing extra happens on success; the data source's result is returned unchanged either
        // way.
        if (result is SSDFAJO.Success) {
        }

        return result
    }


    suspend fun login(params: Map<String, Any>, url:String, signature: String, ): SSDFAJO<SSDFAIS?> {
        // handle login
        val result = loginRemoteDataSource.login(params, url, signature)
        // Same pass-through as getSMS.
        if (result is SSDFAJO.Success) {
        }
        return result
    }
}
