/*
 * Requests an SMS code and logs in through the repository, running each call on the IO dispatcher
 * and publishing a success to dataLiveData or loginLiveData and any error message to
 * errorLiveData.
 */
package com.com.app.login.viewmodel

import androidx.lifecycle.MutableLiveData
import com.eltato.asyduf.nvhfu.BaseViewModel
import com.common.model.LoginData
import com.bcnsj.doskdj.nvbmd.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.feature.main.module.login.LoginRepository

class LoginViewModel(private val api: LoginRepository) : BaseViewModel() {
    val dataLiveData = MutableLiveData<Any?>()
    val loginLiveData = MutableLiveData<LoginData>()
    /**
     * Shared by getSMS and login, so an observer cannot tell which call failed; holds null when
     * the exception has no message.
     */
    val errorLiveData = MutableLiveData<String?>()

    fun getSMS(headers: Map<String, Any>, phone: String, from: String) = launch {
        // withContext returns to the coroutine's own dispatcher before the LiveData value is set.
        val result = withContext(Dispatchers.IO) {
            api.getSMS(headers, phone, from)
        }
        when (result) {
            is ApiResult.Success -> dataLiveData.value = result.data
            is ApiResult.Error -> errorLiveData.value = result.exception.message
        }
    }

    fun login(map: Map<String, Any>, phone: String, code: String) =
        launch {
            val result = withContext(Dispatchers.IO) {
                api.login(map, phone, code)
            }
            // A null payload is stored as null.
            when (result) {
                is ApiResult.Success -> loginLiveData.value = result.data
                is ApiResult.Error -> errorLiveData.value = result.exception.message
            }
        }
}
