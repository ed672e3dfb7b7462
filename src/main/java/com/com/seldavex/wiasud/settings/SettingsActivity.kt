/*
 * Builds a settings screen whose rows open feedback, policy web pages and SDK lists, toggle a push
 * preference, check for updates, and run two account-removal flows. Most row actions run inside
 * AdHelper.requireLogin, so they happen only if that call invokes its block. The update check
 * sends an UpdateBody through the view model, and initObserver routes each updateResult value to
 * handleVersionResponse, which picks between an update dialog and a toast. Both account flows end
 * the same way: clearLoginData wipes the stored login keys, then exitRunnable is posted on the
 * main-thread handler, and 3000 ms later exitApp clears local data and finishes every activity in
 * ActivityStack.
 */
package com.com.seldavex.wiasud.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.api.bean.ConfigResponse
import com.api.bean.UpdateBody
import com.api.bean.VersionInfo
import com.com.seldavex.wiasud.shdjz.BaseViewModelActivity
import com.google.gson.Gson
import com.eltato.asyduf.UpdateViewModel
import com.umeng.analytics.MobclickAgent
import com.xd.calculator.smallwit.R
import app.ad.util.AdHelper
import app.settings.prefs.AppSettings
import app.permission.dialog.LoginState
import app.data.db.ScienceHistoryRepository
import app.data.db.HistoryRepository
import common.ui.dialog.UpdateDialog
import common.ui.dialog.AccountConfirmDialog
import common.activity.core.ActivityStack
import app.ui.statusbar.StatusBarUtil
import common.util.helper.ChannelUtils
import app.util.helper.ClickBinder
import app.util.storage.PrefsStore
import app.tools.toast.ToastUtils
import app.web.ui.activity.WebViewActivity
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsActivity : BaseViewModelActivity<UpdateViewModel>() {
    override fun getLayoutId(): Int
        = R.layout.activity_settings
    override fun initView() {

    }

    /**
     * Confirm dialog for the delete-personal-information row. It is built on the first click with
     * the one-argument AccountConfirmDialog constructor and reused after that.
     */
    private var deleteDialog: AccountConfirmDialog? = null
    var updateDialog: UpdateDialog? = null
    override fun initData(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPadding(this, rlTop)
        StatusBarUtil.setStatusBarDark(this,true)
        findViewById<TextView>(R.id.tv_title).text = "个性设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //人群推送
        findViewById<CheckBox>(R.id.iv_check).isChecked = AppSettings.getInstance().isPersonPush()
        // The box changes state at once, but the stored preference is written only when
        // requireLogin runs the block.
        findViewById<CheckBox>(R.id.iv_check).setOnCheckedChangeListener { _, isChecked ->
            AdHelper.requireLogin(this) {
                AppSettings.getInstance().setPersonPush(isChecked)
            }

        }
        findViewById<TextView>(R.id.tv_update).setText("V "+ChannelUtils.getVersionName())

        //意见反馈
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_feedback), object : ClickBinder.OnClickListener {
            override fun onClick() {
                AdHelper.requireLogin(this@SettingsActivity) {
                    this@SettingsActivity.startActivity<FeedbackActivity>()
                }
            }
        })
        //隐私政策
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_yszc), object : ClickBinder.OnClickListener {
            override fun onClick() {
                AdHelper.requireLogin(this@SettingsActivity) {
                    MobclickAgent.onEvent(this@SettingsActivity, "ysxy")
                    WebViewActivity.show(this@SettingsActivity, "privacy_agreement","隐私政策", 0)
                }
            }
        })
        //用户协议
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_xhxy), object : ClickBinder.OnClickListener {
            override fun onClick() {
                AdHelper.requireLogin(this@SettingsActivity) {
                    MobclickAgent.onEvent(this@SettingsActivity, "yhxy")
                    WebViewActivity.show(this@SettingsActivity, "user_agreement","用户协议", 0)
                }
            }
        })
        //检查更新
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_update), object : ClickBinder.OnClickListener {
            override fun onClick() {
                AdHelper.requireLogin(this@SettingsActivity) {
                    // The request carries a fixed app source, the current channel and the config
                    // key of the version record. The answer arrives later through updateResult,
                    // not as a return value here.
                    var bean = UpdateBody()
                    bean.appSource = "xjljsq"
                    bean.channelName = ChannelUtils.getChannel(this@SettingsActivity)
                    bean.configKey = "version_message_info"
                    viewModel?.getMainUpdate(bean)
                }
            }
        })
        //注销账号
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_account_unregist), object : ClickBinder.OnClickListener {
            override fun onClick() {
                // The dialog is created once and reused. Its callback is set again on each click,
                // replacing the previous one. Unlike the other rows, this one is not wrapped in
                // AdHelper.requireLogin.
                var dialog = unregisterDialog?: AccountConfirmDialog(this@SettingsActivity,0).also {
                    unregisterDialog = it
                }
                dialog?.setCallback(object :AccountConfirmDialog.Callback{
                    override fun onConfirm() {
                        showLogoutDialog()
                    }
                })
                dialog?.show()
            }
        })
        //删除个人信息
        ClickBinder.bind(findViewById<RelativeLayout>(R.id.rl_delete_user), object : ClickBinder.OnClickListener {
            override fun onClick() {
                AdHelper.requireLogin(this@SettingsActivity) {
                    var dialog = deleteDialog ?: AccountConfirmDialog(this@SettingsActivity).also {
                        deleteDialog = it
                    }
                    dialog.setCallback(object : AccountConfirmDialog.Callback {
                        override fun onConfirm() {
                            Toast.makeText(this@SettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            clearLoginData()
                            // Unlike the unregister row, confirming here goes straight to the
                            // delayed exit with no second dialog.
                            handler.postDelayed(exitRunnable, 3000)
                        }
                    })
                    dialog.show()
                }
            }
        })
        //第三方 sdk 列表
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_sdk), object : ClickBinder.OnClickListener {
            override fun onClick() {
                AdHelper.requireLogin(this@SettingsActivity) {
                    WebViewActivity.show(this@SettingsActivity, "sdk_list_agreement","第三方SDK列表")
                }
            }
        })
        //具体列表
        ClickBinder.bind(findViewById<LinearLayout>(R.id.rl_detailed), object : ClickBinder.OnClickListener {
            override fun onClick() {
                AdHelper.requireLogin(this@SettingsActivity) {
                    WebViewActivity.show(this@SettingsActivity, "detailed_list_agreement","收集个人信息明示清单")
                }
            }
        })
    }

    /**
     * Second-stage dialog of the unregister flow. showLogoutDialog creates it on its first call
     * with argument 1, while the first-stage dialog uses 0, and then reuses it.
     */
    var logoutDialog: AccountConfirmDialog?= null
    private var unregisterDialog: AccountConfirmDialog?= null


    override fun createViewModel(): UpdateViewModel = getViewModel()


    /**
     * The observer is bound to this activity's lifecycle, so version results are delivered only
     * while the screen is active.
     */
    override fun initObserver() {
        viewModel?.updateResult?.observe(this@SettingsActivity){
            handleVersionResponse(it)
        }
    }
    /**
     * Main-looper handler shared by both exit paths. exitApp first removes every pending callback,
     * so if exitRunnable is posted twice, for example by confirming twice within 3 s, the reset
     * runs only once.
     */
    private var handler = Handler(Looper.getMainLooper())
    private val exitRunnable = Runnable {
        exitApp()
    }

    /**
     * Full local reset: marks the user logged out, turns personal push off, empties both history
     * repositories, blanks the login keys again, sets the point value to 5 and finishes all
     * tracked activities.
     */
    private fun exitApp(){
        handler.removeCallbacksAndMessages(null)
        LoginState.setLoggedIn(false)
        AppSettings.getInstance().setPersonPush(false)
        ScienceHistoryRepository.deleteAll()
        HistoryRepository.deleteAll()
        PrefsStore.put("login_token", "")
        PrefsStore.put("is_login", false)
        PrefsStore.put("login_phone", "")
        AppSettings.getInstance().setPoint(5)
        ActivityStack.getInstance().finishAll()
    }

    /**
     * Clears only the three login keys. It runs before the 3 s delay, so stored credentials are
     * already gone even if exitRunnable never fires.
     */
    fun clearLoginData() {
        PrefsStore.put("is_login", false)
        PrefsStore.put("login_token", "")
        PrefsStore.put("login_phone", "")
    }

    private fun handleVersionResponse(configObj: ConfigResponse) {
        // configValue holds a JSON string that is parsed into VersionInfo. Gson returns null for a
        // null input, and the versionId check below covers that case.
        val vesionObj = Gson().fromJson<VersionInfo>(configObj?.configValue, VersionInfo::class.java)

        // Any status other than 1 is reported as already up to date. Status 1 with a missing
        // VersionInfo or versionId shows nothing at all.
        if (configObj.status==1){
            if (vesionObj!=null&&vesionObj.versionId!=null){
               val curVersion = ChannelUtils.getVersionName()
               // The dialog appears only when ChannelUtils judges the remote versionId newer
               // than the local version name.
               if(ChannelUtils.isUpdateAvailable(curVersion,vesionObj.versionId!!)) {
                   // A null body or download URL becomes an empty string and a null mustUpdate
                   // becomes false, so a record that has only a versionId still produces a dialog.
                   // The dialog is kept in the public updateDialog field.
                   updateDialog = UpdateDialog(this,vesionObj.versionId!!,vesionObj.versionBody ?: "", vesionObj.downloadUrl ?: "",vesionObj.mustUpdate ?: false)
                   updateDialog!!.show()
               }else{
                   ToastUtils.show("您已是最新版本")
               }
            }
        }else{
            ToastUtils.show("您已是最新版本")
        }
    }

    /**
     * Second confirmation of unregistering, reached only from the first dialog's onConfirm. Its
     * callback is replaced on each call, and confirming clears login data, shows a toast and
     * schedules exitApp after 3000 ms.
     */
    fun showLogoutDialog() {
        var dialog = logoutDialog?: AccountConfirmDialog(this,1).also {
            logoutDialog = it
        }
        dialog?.setCallback(object : AccountConfirmDialog.Callback {
            override fun onConfirm() {
                clearLoginData()
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                handler.postDelayed(exitRunnable, 3000)
            }
        })
        dialog?.show()
    }
}
