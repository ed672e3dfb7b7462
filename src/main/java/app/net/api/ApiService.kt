/*
 * Declares the backend endpoints for Retrofit and builds a client for them. build makes a fresh
 * OkHttp client whose interceptor is given the app's parameters. It then takes the base URL from
 * the system property or from host(type) and returns a Gson-backed Endpoints proxy. The suspend
 * functions let callers such as MainDataSource await each call from a coroutine.
 */
package app.net.api

import app.config.error.LoggingInterceptor
import app.config.error.host
import com.api.bean.ConfigResponse
import com.api.bean.UpdateBody
import com.bcnsj.doskdj.AstroFortuneBean
import com.common.model.LoginData
import com.data.bean.FeedbackRequest
import common.util.helper.ChannelUtils
import com.base.application.BaseApp
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The app's one Retrofit client for a host type (see host()); the system property "app.api.host" points
 * every host at another server, e.g. a stand-in on this machine.
 */
class ApiService(private val type: Int) {

    /** Every backend answer: code 200 on success, else msg says why. */
    class Response<T>(val code: Int, val msg: String?, val data: T?)

    class Agreement(val protocolType: Int, val protocolUrl: String)

    interface Endpoints {
        /**
         * Paths are relative and are resolved against the base URL chosen in build.
         */
        @GET("api/agreement/list")
        suspend fun getAgreementList(): Response<List<Agreement?>>

        @POST("api/feedback")
        suspend fun feedback(@Body body: FeedbackRequest): Response<String>

        @POST("api/config")
        suspend fun getConfig(@Body body: UpdateBody): Response<ConfigResponse>

        /**
         * Form-encoded: the Field values go in the body, and the map entries become headers.
         */
        @FormUrlEncoded
        @POST("api/sms")
        suspend fun getSMS(
            @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
            @Field("phone") phone: String,
            @Field("from") from: String
        ): Response<Any>

        @FormUrlEncoded
        @POST("api/login")
        suspend fun login(
            @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
            @Field("phone") phone: String,
            @Field("code") code: String
        ): Response<LoginData>

        /**
         * Returns the bean itself rather than a Response, so it carries no code to check; the map
         * entries become query parameters.
         */
        @GET("astro/fortune")
        suspend fun fetch(@QueryMap body: Map<String, @JvmSuppressWildcards Any>): AstroFortuneBean
    }

    fun build(): Endpoints {
        // The app's system parameters go with every request as headers.
        val params = mapOf<String, Any>(
            "appSource" to "xjljsq",
            "appVersion" to ChannelUtils.getVersionName(),
            "channel" to ChannelUtils.getChannel(BaseApp.instance),
            "deviceId" to ChannelUtils.getDeviceId()
        )
        val client = OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor(params))
            .build()
        return Retrofit.Builder()
            .baseUrl(System.getProperty("app.api.host") ?: host(type))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Endpoints::class.java)
    }
}
