/*
 * Covers the "mine" screen, its settings pages, login, feedback and the about page, driving them
 * with taps and synthetic touches on the real views. StandInServer is started before and stopped
 * after every test, and network-backed steps such as sending a code, logging in, checking for
 * updates and sending feedback are awaited with waitFor, which polls real time while draining the
 * main looper. Screens are chained by reading each recorded start intent and building the activity
 * it names, so mine, settings and feedback are reached in the order a user taps through them.
 * Login and account state live in PrefsStore and AppSettings, which several tests seed directly
 * before opening screens.
 */
package com.xd.calculator.smallwit

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notebook.dialog.NotebookDeleteDialog
import app.settings.prefs.AppSettings
import app.util.storage.PrefsStore
import app.web.ui.activity.WebViewActivity
import com.bcnsj.doskdj.LoginEvent
import com.com.app.login.LoginActivity
import com.com.seldavex.wiasud.settings.AboutActivity
import com.com.seldavex.wiasud.settings.DecimalPlacesActivity
import com.com.seldavex.wiasud.settings.FeedbackActivity
import com.com.seldavex.wiasud.settings.SettingsActivity
import com.ralnorel.kkasdf.StyleDialog
import com.seldavex.wiasud.MainTabActivity
import common.ui.dialog.UpdateDialog
import common.util.helper.ChannelUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTest {

    /**
     * Fetched on each use, so it always refers to the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() {
        // Resets any version a test changed before stopping, so the next test starts from 1.0.0.
        StandInServer.setVersion("1.0.0")
        StandInServer.stop()
    }

    private fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        // Reads the intent the last tap recorded and checks that it names the expected screen
        // before building it.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id))

    private fun tap(view: View) {
        // Advancing 600 ms before the click spaces consecutive taps apart in clock time and runs
        // delayed work left from the previous step; the idle afterwards runs what the click
        // posted.
        looper.idleFor(Duration.ofMillis(600))
        view.performClick()
        looper.idle()
    }

    private fun waitFor(what: () -> Boolean) {
        // Uses wall-clock time rather than the looper clock, because server replies arrive on
        // other threads; the wait fails after 10 seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // The sleep lets background threads deliver, and each idle runs the callbacks they
            // posted to the main thread.
            Thread.sleep(50)
            looper.idle()
        }
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** A finger on [view] moving through the x positions [xs], held still before it lifts. */
    private fun touch(view: View, vararg xs: Float) {
        // All events share the down time t; moves are 20 ms apart, then one more move at the last
        // x 500 ms later, and the lift follows 20 ms after that.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, at: Long) = view.dispatchTouchEvent(MotionEvent.obtain(t, at, action, x, 10f, 0))
        send(MotionEvent.ACTION_DOWN, xs[0], t)
        xs.forEachIndexed { i, x -> send(MotionEvent.ACTION_MOVE, x, t + 20L * (i + 1)) }
        send(MotionEvent.ACTION_MOVE, xs.last(), t + 20L * xs.size + 500)
        send(MotionEvent.ACTION_UP, xs.last(), t + 20L * xs.size + 520)
        // Two seconds of looper time let any scroll settling finish before the caller looks.
        looper.idleFor(Duration.ofSeconds(2))
    }

    private fun mine(): DecimalPlacesActivity {
        val main = Robolectric.buildActivity(MainTabActivity::class.java).setup().get()
        tap(main, R.id.iv_mine)
        return open(main, DecimalPlacesActivity::class.java)
    }

    private fun settings(mine: Activity = mine()): SettingsActivity {
        tap(mine, R.id.rl_setting)
        return open(mine, SettingsActivity::class.java)
    }

    private fun feedback(): FeedbackActivity = settings().let { tap(it, R.id.rl_feedback); open(it, FeedbackActivity::class.java) }

    private fun confirm(dialog: Dialog) = tap(dialog.findViewById<View>(R.id.tv_confirm))

    @Test
    fun mineSwitchesAndDecimalPlaces() {
        val mine = mine()
        looper.idle()
        // Each switch must start out matching its setting, and one touch at x 5 must flip the
        // stored value.
        for ((id, read) in listOf<Pair<Int, () -> Boolean>>(R.id.cb_voice to { AppSettings.getInstance().isVoice },
            R.id.cb_shock to { AppSettings.getInstance().isVibration }, R.id.cb_science to { AppSettings.getInstance().isScience })) {
            val before = read()
            assertEquals(before, mine.findViewById<CheckBox>(id).isChecked)
            touch(mine.findViewById(id), 5f)
            assertEquals(!before, read())
        }
        val list = mine.findViewById<RecyclerView>(R.id.rcv_point)
        val adapter = list.adapter!!
        // Binds a fresh holder for every position instead of reading laid-out children, so every
        // label is seen; empty labels are dropped.
        val labels = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView.findViewById<TextView>(R.id.tv).text.toString()
        }.filter { it.isNotEmpty() }
        assertEquals(listOf("智能") + (1..10).map { "$it" }, labels)

        // A drag to the left settles with the label nearest the middle centred, and that label is stored;
        // a drag back past the start stops on 智能, stored as 0.
        touch(list, 200f, 170f, 140f, 110f, 90f)
        // Picks the child whose centre lies nearest the list's centre; after settling, it must be
        // within 1 px of it.
        val centre = list.children().minBy { Math.abs(it.left + it.width / 2 - list.width / 2) }
        assertTrue(Math.abs(centre.left + centre.width / 2 - list.width / 2) <= 1)
        assertEquals("4", centre.findViewById<TextView>(R.id.tv).text.toString())
        assertEquals(4, AppSettings.getInstance().point)
        // The 250 px drag to the right goes past the first label, so the list settles on 智能,
        // stored as 0.
        touch(list, 50f, 100f, 150f, 200f, 250f, 300f)
        assertEquals(0, AppSettings.getInstance().point)
    }

    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun mineRowsOpenTheStyleDialogAndTheRecordPage() {
        val mine = mine()
        tap(mine, R.id.rl_change_style)
        // The style row opens a StyleDialog.
        assertTrue(ShadowDialog.getLatestDialog() is StyleDialog && ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        tap(mine, R.id.tv_beian)
        val page = open(mine, WebViewActivity::class.java)
        // The record row opens the web screen, which loads the address passed to it.
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun loginWithTheIssuedCodeThenLogOut() {
        val mine = mine()
        // Logged out, the phone line shows a prompt to tap the avatar, and logout is hidden.
        assertEquals("点击头像登录", text(mine, R.id.tv_phone))
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tv_logout).visibility)
        tap(mine, R.id.ly_login)
        val login = open(mine, LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText("1381234")
        tap(login, R.id.tv_get_code)
        // A seven-digit number fails the phone check before any request is sent.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        tap(login, R.id.tv_get_code)
        // The server's code appears in the toast after the full-width colon, and it is taken from
        // there.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("验证码已发送：") == true }
        val code = ShadowToast.getTextOfLatestToast().substringAfter("：")
        // Chooses a six-digit code that cannot equal the issued one.
        login.findViewById<EditText>(R.id.et_code).setText(if (code == "000000") "000001" else "000000")
        tap(login, R.id.tv_login)
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code leaves the screen open and the login flag unset.
        assertFalse(login.isFinishing || PrefsStore.getBoolean("is_login"))
        login.findViewById<EditText>(R.id.et_code).setText(code)
        tap(login, R.id.tv_login)
        waitFor { login.isFinishing }
        assertTrue(PrefsStore.getBoolean("is_login"))
        // A successful login stores a 32-character token and the phone number, and the open mine
        // screen shows the number with its middle four digits masked.
        assertEquals(32, PrefsStore.getString("login_token")!!.length)
        assertEquals("13812345678", PrefsStore.getString("login_phone"))
        assertEquals("138****5678", text(mine, R.id.tv_phone))
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_logout).visibility)

        tap(mine, R.id.tv_logout)
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask is NotebookDeleteDialog)
        // Logout asks through a NotebookDeleteDialog; confirming clears the flag and the phone and
        // brings back the prompt.
        tap(ask.findViewById<View>(R.id.notebook_delete_sure))
        assertFalse(PrefsStore.getBoolean("is_login"))
        assertEquals("", PrefsStore.getString("login_phone"))
        assertEquals("点击头像登录", text(mine, R.id.tv_phone))
        assertEquals(View.GONE, mine.findViewById<View>(R.id.tv_logout).visibility)
        // A login made elsewhere reaches the open screen through the event.
        PrefsStore.put("is_login", true)
        PrefsStore.put("login_phone", "13900001111")
        EventBus.getDefault().post(LoginEvent())
        looper.idle()
        // The posted event makes the open mine screen reread the stored phone and show it masked.
        assertEquals("139****1111", text(mine, R.id.tv_phone))
    }

    @Test
    fun settingsPushAndAgreementPages() {
        val settings = settings()
        // Personal push starts off, and one touch on its check image turns it on.
        assertFalse(AppSettings.getInstance().isPersonPush)
        touch(settings.findViewById(R.id.iv_check), 5f)
        assertTrue(AppSettings.getInstance().isPersonPush)
        for ((id, key, title) in listOf(Triple(R.id.rl_yszc, "privacy_agreement", "隐私政策"), Triple(R.id.rl_xhxy, "user_agreement", "用户协议"),
            Triple(R.id.rl_sdk, "sdk_list_agreement", "第三方SDK列表"), Triple(R.id.rl_detailed, "detailed_list_agreement", "收集个人信息明示清单"))) {
            // Each page reads its address from the value saved under its key, so saving first
            // fixes what the web view must load.
            WebViewActivity.saveUrl(key, "http://127.0.0.1/$key.html")
            tap(settings, id)
            val page = open(settings, WebViewActivity::class.java)
            assertEquals(title, text(page, R.id.tv_title))
            assertEquals("http://127.0.0.1/$key.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun updateCheckAgainstANewerAndAnEqualServerVersion() {
        val settings = settings()
        // A server version above the app's shows an UpdateDialog naming V1.2.0, with a cancel
        // button.
        StandInServer.setVersion("1.2.0")
        tap(settings, R.id.rl_update)
        waitFor { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("发现新版本 V1.2.0", dialog.findViewById<TextView>(R.id.tv_version).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("1.2.0"))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        tap(dialog.findViewById<View>(R.id.tv_download))
        // The download button starts a view intent for the package address.
        val download = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertTrue(download.dataString!!.endsWith("/download/app.apk"))
        dialog.dismiss()

        // With the server at the app's own version, the check ends in an "already the latest"
        // toast; the latest dialog is still the one dismissed above, so it is not showing.
        StandInServer.setVersion(ChannelUtils.getVersionName())
        tap(settings, R.id.rl_update)
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun unregisterAsksTwiceThenClearsAndClosesEverything() {
        PrefsStore.put("is_login", true)
        PrefsStore.put("login_phone", "13812345678")
        val mine = mine()
        val settings = settings(mine)
        // Unregistering asks twice: the first confirm opens a second, different dialog instead of
        // acting.
        tap(settings, R.id.rl_account_unregist)
        val first = ShadowDialog.getLatestDialog()
        assertEquals("确定要注销账号吗？", first.findViewById<TextView>(R.id.tv_content).text.toString())
        confirm(first)
        val second = ShadowDialog.getLatestDialog()
        assertTrue(second !== first && second.isShowing)
        confirm(second)
        // The login is cleared at once, but the screens close only after three seconds.
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(PrefsStore.getBoolean("is_login"))
        assertFalse(settings.isFinishing)
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(settings.isFinishing && mine.isFinishing)
        // After the clear, the decimal-places setting reads 5.
        assertEquals(5, AppSettings.getInstance().point)
    }

    @Test
    fun deletingPersonalInfoAsksOnceThenClearsAndCloses() {
        PrefsStore.put("is_login", true)
        val mine = mine()
        val settings = settings(mine)
        // Deleting personal info asks only once, then clears the login and closes both screens
        // after three seconds in the same way.
        tap(settings, R.id.rl_delete_user)
        confirm(ShadowDialog.getLatestDialog())
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(PrefsStore.getBoolean("is_login"))
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(settings.isFinishing && mine.isFinishing)
    }

    @Test
    fun feedbackChecksThenSendsAndToastsTheAnswer() {
        val feedback = feedback()
        assertEquals("意见反馈", text(feedback, R.id.tv_title))
        val idea = feedback.findViewById<EditText>(R.id.et_idea)
        val phone = feedback.findViewById<EditText>(R.id.et_phone)
        // Text of 300 characters trips the input-limit toast as soon as it is set.
        idea.setText("x".repeat(300))
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
        idea.setText("  ")
        // With a 10-digit phone, the phone check fails first, even though the idea is blank.
        phone.setText("1381234567")
        tap(feedback, R.id.tv_commit)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        phone.setText("13812345678")
        tap(feedback, R.id.tv_commit)
        // With a valid phone, an idea of only spaces counts as empty.
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        // Choosing the suggestion type and giving real text lets the request go out; the screen
        // closes when the reply comes, and its toast thanks the user.
        tap(feedback, R.id.rb_suggestion)
        idea.setText("计算结果能否保留更多位数")
        tap(feedback, R.id.tv_commit)
        waitFor { feedback.isFinishing }
        assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun complaintTitleContactCopyAndAbout() {
        val app = RuntimeEnvironment.getApplication()
        // jubao_type 11 opens the same screen as a complaint form with its own title.
        val complaint = Robolectric.buildActivity(FeedbackActivity::class.java,
            Intent(app, FeedbackActivity::class.java).putExtra("jubao_type", 11)).setup().get()
        assertEquals("投诉举报", text(complaint, R.id.tv_title))
        tap(complaint, R.id.tv_lxkf)
        val dialog = ShadowDialog.getLatestDialog()
        // The contact dialog's copy button puts the service number on the clipboard.
        tap(dialog.findViewById<View>(R.id.tv_copy))
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("关于我们", text(about, R.id.tv_title))
        // The about page shows the app's version name with a V prefix.
        assertEquals("V1.0.0", text(about, R.id.tv_version))
    }
}
