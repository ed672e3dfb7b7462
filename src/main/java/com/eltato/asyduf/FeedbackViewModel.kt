package com.eltato.asyduf

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.feedback.repository.FeedbackRepository
import com.data.bean.FeedbackRequest
import com.bcnsj.doskdj.nvbmd.ApiResult
import com.eltato.asyduf.nvhfu.BaseViewModel
import app.tools.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedback = MutableLiveData<String>()

    fun getFeedback(bean: FeedbackRequest) = launch {
        // submit runs on the IO dispatcher; only a Success updates feedback, and a failure is told
        // in a toast, leaving the page open.
        when(val result = withContext(Dispatchers.IO) { feedbackRepository.feedback(bean) }){
            is ApiResult.Success -> {
                // Set outside the IO block, since LiveData.setValue must run on the main thread.
                feedback.value = result.data
            }
            else ->{
                ToastUtils.show("提交失败，请稍后重试")
            }
        }
    }

    fun getFeedback(): LiveData<String> = feedback
}

/** Observes each answer of the server. */
fun <T> LiveData<T>.observeResult(owner: LifecycleOwner, onResult: (T) -> Unit) = observe(owner) { onResult(it) }
