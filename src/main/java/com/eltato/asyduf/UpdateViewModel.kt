/*
 * Asks the repository for update data off the main thread and publishes a successful result
 * through updateResult; any other result shows a toast instead.
 */
package com.eltato.asyduf

import androidx.lifecycle.MutableLiveData
import com.api.bean.UpdateBody
import com.api.bean.ConfigResponse
import com.bcnsj.doskdj.nvbmd.ApiResult
import com.eltato.asyduf.nvhfu.BaseViewModel
import app.feedback.repository.UpdateRepository
import app.tools.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class UpdateViewModel(private val mainRepository: UpdateRepository) : BaseViewModel() {
    /**
     * Written only on success, so observers keep the last config when a later request returns
     * anything else.
     */
    val updateResult = MutableLiveData<ConfigResponse>()

    /**
     * The fetch runs on the IO dispatcher. withContext then returns to launch's context before
     * the result is handled.
     */
    fun getMainUpdate(body: UpdateBody): Job {
        return launch {
            val result = withContext(Dispatchers.IO) {
                mainRepository.getUpdate(body)
            }
            // Every ApiResult case other than Success takes the toast branch and leaves
            // updateResult untouched.
            when (result) {
                is ApiResult.Success -> updateResult.value = result.data
                else -> ToastUtils.show("您已是最新版本")
            }
        }
    }
}
