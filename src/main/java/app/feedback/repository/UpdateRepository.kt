/*
 * Fetches update configuration for an UpdateBody from the main data source and returns the
 * ApiResult as received.
 */
package app.feedback.repository

import app.feedback.repository.datasource.MainDataSource
import com.api.bean.ConfigResponse
import com.api.bean.UpdateBody
import com.bcnsj.doskdj.nvbmd.ApiResult

class UpdateRepository(private val mainDatasource: MainDataSource) {

    suspend fun getUpdate(body: UpdateBody): ApiResult<ConfigResponse> {
        val result = mainDatasource.getUpdate(body)
        if (result is ApiResult.Success) {
        }
        // Success and other results both return unchanged.
        return result
    }
}
