/*
 * Collects feedback or a complaint, together with a phone number, and submits it through
 * FeedbackViewModel. initData sets the title from the intent and keeps feedbackType in step with
 * the radio group. It also builds a FeedbackRequest once the commit button's checks pass.
 * initObserver shows each result the view model delivers as a toast and then closes the screen.
 * showContactDialog creates one Dialog on first use and reuses it afterwards.
 */
package com.com.seldavex.wiasud.settings

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.data.bean.FeedbackRequest
import com.com.seldavex.wiasud.shdjz.BaseViewModelActivity
import com.eltato.asyduf.FeedbackViewModel
import com.xd.calculator.smallwit.R
import app.common.util.Validators
import common.util.helper.ChannelUtils
import app.ui.statusbar.StatusBarUtil
import app.common.util.isEmptyText
import app.tools.toast.showToast
import com.eltato.asyduf.observeResult
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * 反馈
 */
class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {

    //反馈类型
    private var feedbackType = 1
    /**
     * Only picks the title: an intent extra of 11 gives the complaint title, and any other value
     * gives the feedback title, including the default 0 when the extra is absent.
     */
    var type = 1
    /**
     * Stays null until the first showContactDialog call, then is kept so later taps reuse the same
     * dialog.
     */
    private var dialog: Dialog? = null

    override fun getLayoutId(): Int {
        // feedback page layout
        return R.layout.activity_feedback
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.setPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setStatusBarDark(this)
        if(intent != null){
            type = intent.getIntExtra("jubao_type",0)
            if(type == 11){
                findViewById<TextView>( R.id.tv_title).text = "投诉举报"
            }else{
                findViewById<TextView>( R.id.tv_title).text = "意见反馈"
            }
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //监听输入情况
        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows a toast on every change while the text is 300 or more characters long; it
                // only warns and neither blocks nor trims the input.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 300) {
                    "已达到最大输入限制".showToast()
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        //监听反馈类型变化
        val rgFeedback = findViewById<RadioGroup>(R.id.rg_feedback)
        // Sets the code sent as feedbackType: suggestion 3, problem 1, other 2, nearby 99; an
        // unmatched id keeps the previous value, which starts at 1.
        rgFeedback.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_suggestion -> {
                    feedbackType = 3
                }
                R.id.rb_problem -> {
                    feedbackType = 1
                }
                R.id.rb_other -> {
                    feedbackType = 2
                }
                R.id.rb_nearby -> {
                    feedbackType = 99
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val tvCommit = findViewById<TextView>(R.id.tv_commit)
        tvCommit.setOnClickListener {
            //提交
            val phone = findViewById<EditText>(R.id.et_phone).text.toString()
            // The phone must be exactly 11 characters and pass Validators.isValidPhone before
            // anything else is checked; a 10-digit entry stops here and nothing is sent.
            if(phone.length != 11 || !Validators.isValidPhone(phone)){
                "请输入正确的手机号码".showToast()
                return@setOnClickListener
            }
            // The trim drops leading and trailing spaces and control characters, so input made
            // only of blanks becomes empty and is rejected below.
            val idea = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            if(isEmptyText(idea) || isEmptyText(phone.trim { it <= ' ' }) || phone.length != 11){
                "反馈内容或者联系人不能为空".showToast()
                return@setOnClickListener
            }
            val feedbackRequest = FeedbackRequest()

            feedbackRequest.setAppSource("xjljsq")
            feedbackRequest.setAppVersion(ChannelUtils.getVersionName())

            feedbackRequest.setDeviceId(ChannelUtils.getDeviceId())
            feedbackRequest.setContent(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
            feedbackRequest.setContactInformation(phone.trim { it <= ' ' })
            feedbackRequest.setFeedbackType(feedbackType)

            viewModel.getFeedback(feedbackRequest)
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContactDialog()
        }
    }

    override fun createViewModel(): FeedbackViewModel = getViewModel()

    override fun initObserver() {
        // Each value delivered by the no-argument getFeedback() is shown as a toast and then the
        // activity closes, so sending again means reopening the screen.
        viewModel.getFeedback()
            .observeResult(this) {
                it.showToast()
                finish()
            }
    }

    /**
     * 联系客服
     */
    fun showContactDialog() {
        if (dialog == null) {
            // dialog style
            dialog = Dialog(this, R.style.ContactDialogStyle)
        }
        // contact dialog layout
        dialog!!.setContentView(R.layout.dialog_contact)
        dialog!!.findViewById<View>(R.id.tv_cancel).setOnClickListener { dialog!!.dismiss() }
        dialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Puts a fixed text on the clipboard and confirms with a toast; the dialog stays open
            // until cancel or an outside touch.
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.show()
    }

}
