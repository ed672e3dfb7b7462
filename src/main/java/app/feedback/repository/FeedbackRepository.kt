/*
 * Sends a feedback request through the main data source and hands its ApiResult back to the caller
 * unchanged.
 */
package app.feedback.repository

import app.feedback.repository.datasource.MainDataSource
import com.data.bean.FeedbackRequest
import com.bcnsj.doskdj.nvbmd.ApiResult

class FeedbackRepository(private val feedbackRemoteDataSource: MainDataSource) {
    suspend fun feedback(body: FeedbackRequest): ApiResult<String> {
        val result = feedbackRemoteDataSource.feedback(body)
        if (result is ApiResult.Success) {
        }
        // Success and failure results both return as received.
        return result
    }
}
