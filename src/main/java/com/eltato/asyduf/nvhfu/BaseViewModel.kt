/*
 * Gives subclasses launch, which starts the block in viewModelScope. That scope runs on the main
 * thread and cancels its jobs when the ViewModel is cleared.
 */
package com.eltato.asyduf.nvhfu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs a ViewModel's work in its scope, on the main thread. */
open class BaseViewModel : ViewModel() {

    /**
     * Blocking work inside the block must switch dispatcher itself.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }
}
