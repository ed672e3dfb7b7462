/*
 * Drives a phone-and-code login through a Koin-provided LoginViewModel and shows its answers as
 * toasts. On success it writes the login to PrefsStore, posts a LoginEvent and closes.
 */
package com.com.app.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.common.util.Validators
import app.tools.toast.ToastUtils
import app.util.storage.PrefsStore
import com.bcnsj.doskdj.LoginEvent
import com.com.app.login.viewmodel.LoginViewModel
import com.com.seldavex.wiasud.shdjz.SimplePageActivity
import com.xd.calculator.smallwit.R
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Login by phone and SMS code; success stores the login and tells the other screens. */
class LoginActivity : SimplePageActivity("登录") {

    private val viewModel: LoginViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_login

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)

        // A code is requested only for a phone that passes Validators. Otherwise the user gets a
        // toast and nothing is sent.
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            val phone = etPhone.text.toString().trim()
            if (Validators.isValidPhone(phone)) {
                viewModel.getSMS(emptyMap(), phone, "login")
            } else {
                ToastUtils.show("请输入正确的手机号码")
            }
        }
        // Login sends the trimmed fields without local checks, and failures arrive through
        // errorLiveData.
        findViewById<TextView>(R.id.tv_login).setOnClickListener {
            viewModel.login(emptyMap(), etPhone.text.toString().trim(), etCode.text.toString().trim())
        }

        // The server answers the code it sent (the stand-in sends no real SMS), so it is shown.
        viewModel.dataLiveData.observe(this) { ToastUtils.show("验证码已发送" + (it?.let { "：$it" } ?: "")) }
        viewModel.errorLiveData.observe(this) { ToastUtils.show(it) }
        // The three keys go through PrefsStore.put, so a null token or phone removes that key
        // rather than storing it. The event is posted before finish so that listening screens
        // refresh.
        viewModel.loginLiveData.observe(this) {
            PrefsStore.put("is_login", true)
            PrefsStore.put("login_token", it.token)
            PrefsStore.put("login_phone", it.phone)
            EventBus.getDefault().post(LoginEvent())
            finish()
        }
    }
}
