/*
 * Gives subclasses one fixed set-up order inside onCreate: title feature, layout, dim, then the
 * three hooks.
 */
package app.base.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

/**
 * Base of the app's dialogs: shows getLayoutId() dimmed by getDimAmount(), then runs the subclass's
 * set-up hook (init, initView or bindListeners).
 */
abstract class BaseDialog(val mContext: Context) : Dialog(mContext) {

    abstract fun getLayoutId(): Int

    open fun getDimAmount(): Float = 0.5f

    open fun init() {}
    open fun initView() {}
    open fun bindListeners() {}

    open fun getCustomTitle(): Any? = null
    open fun getTitleBar(): Any? = null
    open fun getPresenter(): Any? = null
    open fun getViewModel(): Any? = null
    open fun getEnterAnimator(): AnimatorSet? = null
    open fun getExitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because the platform rejects feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.setDimAmount(getDimAmount())
        // The hooks run after the layout is set, so findViewById in them finds the views; the
        // getters above with null defaults are not called here.
        init()
        initView()
        bindListeners()
    }
}
