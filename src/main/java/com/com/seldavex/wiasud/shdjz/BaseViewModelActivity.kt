/*
 * Adds a view model to BaseActivity and creates it before observers are attached and before
 * initData and initView run.
 */
package com.com.seldavex.wiasud.shdjz

import android.os.Bundle
import com.eltato.asyduf.nvhfu.BaseViewModel

abstract class BaseViewModelActivity<VM: BaseViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    val viewModel: VM
        get() = mViewModel

    /**
     * mViewModel is assigned first, so initObserver and the base initPage can read viewModel
     * without touching an uninitialized lateinit.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
    initObserver()
        super.initPage(savedInstanceState)
    }

    /**
     * 创建ViewModel
     * @return ViewModel
     */
    abstract fun createViewModel(): VM

    /**
     * 初始化观察者
     */
    abstract fun initObserver()
}
