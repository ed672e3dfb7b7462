/*
 * Runs the app's network layer against StandInServer, which is started before each test and
 * stopped after it. start() returns the base URL, ending in a slash, from which the expected links
 * are built. The tests cover the splash screen saving agreement links, ApiService fetches,
 * MainDataSource turning refusals and connection failures into ApiResult.Error, and the headers
 * sent with every request. Setting the "app.api.host" system property is how the tests point
 * ApiService at a chosen host.
 */
package com.xd.calculator.smallwit

import android.os.Looper
import app.feedback.repository.datasource.MainDataSource
import app.net.api.ApiService
import app.util.storage.PrefsStore
import com.api.bean.UpdateBody
import com.bcnsj.doskdj.nvbmd.ApiResult
import com.com.seldavex.wiasud.splash.SplashActivity
import com.data.bean.FeedbackRequest
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.sun.net.httpserver.HttpServer
import common.util.helper.ChannelUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.IOException
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class StandInTest {

    private lateinit var base: String

    @Before
    fun start() {
        base = StandInServer.start()
    }

    @After
    fun stop() {
        // The refusal test already stops the server itself, so in that test stop runs twice.
        StandInServer.stop()
    }

    @Test
    fun firstStartSavesTheServersFourAgreementPages() {
        // The loop sleeps in real time and idles the main looper on each pass. It ends when all
        // four keys are set or when ten seconds have gone by.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val keys = listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement")
        val end = System.currentTimeMillis() + 10_000
        while (keys.any { PrefsStore.getString(it) == null } && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The keys map in order to pages 1, 2, 7 and 8; for example, privacy_agreement must hold
        // base + "agreement/1.html".
        assertEquals(listOf(1, 2, 7, 8).map { "${base}agreement/$it.html" }, keys.map { PrefsStore.getString(it) })
    }

    @Test
    fun fortuneComesFromTheSignAndAMissingKeyOrSignIsRefused() = runBlocking {
        var key = ""
        // The value passed to jishuInfro becomes the appkey, and the fetches below rely on it
        // being set by the time getAcccount returns.
        KeyInfro.getAcccount("YOUR_APP_ID", false, "YOUR_APP_SECRET", object : AccountCallBack {
            override fun jishuInfro(s: String?) {
                key = s!!
            }
        })
        val api = ApiService(3).build()
        val aries = api.fetch(mapOf("appkey" to key, "astroid" to 1))
        val taurus = api.fetch(mapOf("appkey" to key, "astroid" to 2))
        assertEquals("ok", aries.msg)
        assertEquals("ok", taurus.msg)
        // Two astroid values give different readings, while repeating astroid 1 gives the same
        // presummary, so the answer is fixed for each sign.
        assertNotEquals(aries.result.today.presummary, taurus.result.today.presummary)
        assertNotEquals(aries.result.year.love, taurus.result.year.love)
        assertEquals(aries.result.today.presummary, api.fetch(mapOf("appkey" to key, "astroid" to 1)).result.today.presummary)
        // An empty appkey and an astroid of 13 both come back with a msg other than "ok".
        assertNotEquals("ok", api.fetch(mapOf("appkey" to "", "astroid" to 1)).msg)
        assertNotEquals("ok", api.fetch(mapOf("appkey" to key, "astroid" to 13)).msg)
    }

    private fun request(content: String, phone: String) = FeedbackRequest().apply {
        setAppSource("xjljsq")
        setContent(content)
        setContactInformation(phone)
    }

    private fun message(result: ApiResult<*>) = (result as ApiResult.Error).exception.message

    @Test
    fun refusalsAndAnUnreachableServerComeBackAsErrors() = runBlocking {
        // The source comes from Koin's global context, so the app's own wiring is what gets
        // tested.
        val source = GlobalContext.get().get<MainDataSource>()
        // Each refusal arrives as ApiResult.Error carrying the message as its exception's message.
        // Content of one space counts as empty, and a ten-digit phone number fails the format
        // check.
        assertEquals("反馈内容不能为空", message(source.feedback(request(" ", "13812345678"))))
        assertEquals("手机号码格式不正确", message(source.feedback(request("好用", "1381234567"))))
        assertEquals("手机号码格式不正确", message(source.getSMS(emptyMap(), "138", "login")))
        assertEquals("验证码错误", message(source.login(emptyMap(), "13900000000", "123456")))
        val body = UpdateBody().apply {
            appSource = "xjljsq"
            configKey = "no_such_key"
        }
        assertEquals("配置不存在", message(source.getUpdate(body)))

        // With the server stopped and the host pointed at its old base, feedback returns an Error
        // wrapping an IOException and does not throw.
        StandInServer.stop()
        System.setProperty("app.api.host", base)
        val down = source.feedback(request("好用", "13812345678"))
        assertTrue((down as ApiResult.Error).exception is IOException)
    }

    @Test
    fun everyRequestCarriesTheAppsSystemParameters() {
        val headers = mutableListOf<Map<String, String>>()
        // Port 0 lets the system pick a free port, which the test reads back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            headers.add(ex.requestHeaders.mapValues { it.value.first() })
            // A minimal successful body, so getAgreementList has an answer to parse.
            val json = """{"code":200,"msg":"ok","data":[]}""".toByteArray()
            ex.sendResponseHeaders(200, json.size.toLong())
            ex.responseBody.use { it.write(json) }
        }
        server.start()
        try {
            System.setProperty("app.api.host", "http://127.0.0.1:${server.address.port}/")
            val answer = runBlocking { ApiService(1).build().getAgreementList() }
            assertEquals(200, answer.code)
            // single() also asserts that exactly one request was made.
            val sent = headers.single()
            // The JDK server normalises header names to a capital first letter followed by lower
            // case, which is why the keys read "Appsource" and "Deviceid".
            assertEquals("xjljsq", sent["Appsource"])
            assertEquals(ChannelUtils.getVersionName(), sent["Appversion"])
            assertEquals(ChannelUtils.getChannel(RuntimeEnvironment.getApplication()), sent["Channel"])
            assertEquals(ChannelUtils.getDeviceId(), sent["Deviceid"])
        } finally {
            // The finally block releases the port even when an assertion fails.
            server.stop(0)
        }
    }
}
