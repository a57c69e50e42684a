/*
 * Lazily builds and caches Retrofit service interfaces for the firmware, device and identity
 * endpoints, all sharing one cached OkHttp client. Each property getter reads the current base URL
 * from the core module's config, drops the cached service if that URL changed, and then returns
 * the cached or newly built service. The shared client is built on first use from config values
 * and, when logging is allowed, is extended with extra interceptors. Calling reset clears every
 * cache, so the next access rebuilds everything from the current config.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.client

import com.jalsalix.flynet.nike.util.NikeOkHttpClientHelper
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.network.device.BigfootDeviceServiceApi
import com.jalsalix.innovation.android.bigfoot.ble.network.firmware.FirmwareServiceApi
import com.jalsalix.innovation.android.bigfoot.ble.network.identity.IdentityServiceApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @see [BigfootClient]
 */
internal object BigfootClientImpl : BigfootClient {
    private var firmware: FirmwareServiceApi? = null

    private var device: BigfootDeviceServiceApi? = null

    private var identity: IdentityServiceApi? = null

    private var firmwareBaseUrl = "https://api.vendor.example"
    private var deviceBaseUrl = "https://api.vendor.example"

    private fun setFirmwareBaseUrl(value: String) {
        // A changed URL, say from one host to another, nulls the cached service so the caller's
        // elvis builds a fresh one against the new host; an unchanged URL keeps the cached
        // instance.
        if (value != firmwareBaseUrl) {
            firmware = null
        }
        firmwareBaseUrl = value
    }

    private fun setDeviceBaseUrl(value: String) {
        if (value != deviceBaseUrl) {
            device = null
        }
        deviceBaseUrl = value
    }

    override val firmwareServiceApi: FirmwareServiceApi
        get() = getFirmwareApi()

    override val bigfootDeviceApi: BigfootDeviceServiceApi
        get() = getDeviceApi()

    override val identityServiceApi: IdentityServiceApi
        get() = getIdentityApi()

    private fun getFirmwareApi(): FirmwareServiceApi {
        val url = BigfootCoreModule.bigfootCoreConfig.clientApi.firmwareApi
        // Must run before the elvis below, otherwise a service bound to the old URL would be
        // returned.
        setFirmwareBaseUrl(url)
        return firmware ?: nikeApiBuilder(FirmwareServiceApi::class.java, url).also { firmware = it }
    }

    private fun getDeviceApi(): BigfootDeviceServiceApi {
        val url = BigfootCoreModule.bigfootCoreConfig.clientApi.deviceApi
        setDeviceBaseUrl(url)
        return device ?: nikeApiBuilder(BigfootDeviceServiceApi::class.java, url).also { device = it }
    }

    /**
     * Unlike firmware and device, this service is not tied to a config URL and is built once with
     * the builder's default base URL.
     */
    private fun getIdentityApi(): IdentityServiceApi {
        return identity ?: nikeApiBuilder(IdentityServiceApi::class.java).also { identity = it }
    }

    private fun <T> nikeApiBuilder(clz: Class<T>, baseUrl: String = "https://api.vendor.example"): T {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .client(getOkHttpClient())
            .build()
            .create(clz)
    }

    /**
     * Reset the client, this will force it to be recreated the next time the client is provided.
     */
    fun reset() {
        this.firmware = null
        this.identity = null
        this.device = null
        // Clearing the client too means the next build picks up current config values such as the
        // auth provider and app details.
        this.client = null
    }

    /**
     * Private lazy client as we don't want to create it until it is
     * actually needed which is as soon as we access any of the other api services.
     */
    private var client: OkHttpClient? = null

    private val httpClient: OkHttpClient
        get() {
            // The trailing let binds inside the elvis, so interceptor setup and caching run only
            // when no client is cached yet; a cached client is returned untouched.
            return client ?: BigfootCoreModule.bigfootCoreConfig.let { config ->
                NikeOkHttpClientHelper.getOkHttpClient(
                    appId = config.applicationId,
                    appName = config.appName,
                    appVersion = config.appVersion,
                    appVersionCode = config.appVersionCode,
                    screenDensity = config.application.resources.displayMetrics.density,
                    authProviderImpl = config.authProvider
                )
            }.let { client ->
                if (BigfootCoreModule.canLog) {
                    client.newBuilder().apply {
                        addInterceptor(
                            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                        )
                        // The session id is read from config on every request, so a later change
                        // to it reaches calls made through the already built client.
                        addInterceptor {
                            it.proceed(
                                it.request()
                                    .newBuilder()
                                    .addHeader("sessionid", BigfootCoreModule.bigfootCoreConfig.sessionId)
                                    .build()
                            )
                        }
                        BigfootCoreModule.bigfootCoreConfig.loggingInterceptor?.let {
                            addInterceptor(it)
                        }
                    }.build()
                } else {
                    client
                }.also {
                    // Caches either the decorated or the plain client, so both branches are built
                    // only once until reset.
                    BigfootClientImpl.client = it
                }
            }
        }

    private fun getOkHttpClient(): OkHttpClient {
        return httpClient
    }
}
