/*
 * Runs both firmware calls as blocking Retrofit requests on BigfootExecutor.NETWORK, so each
 * returns at once and its listener is called later on that executor's thread. Any non-2xx status
 * or thrown error is passed to onFailure, and a result is passed to onSuccess. The update check
 * uses the shared BigfootClient service. The file download uses a separately built Retrofit
 * client.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.firmware

import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootNetworkListener
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.model.firmware.CheckFirmwareUpdateResponse
import com.jalsalix.innovation.android.bigfoot.ble.network.client.BigfootClient
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object FirmwareApiImpl : FirmwareApi {

    /**
     * This is read through BigfootClient.get() on every access and is not cached in this object.
     */
    private val firmwareServiceApi: FirmwareServiceApi
        get() = BigfootClient.get().firmwareServiceApi

    override fun downloadFirmware(
        fullUrl: String,
        bigfootNetworkListener: BigfootNetworkListener<ByteArray>
    ) {
        // Uses its own Retrofit instance with a plain OkHttpClient instead of the shared client;
        // the base URL is only a placeholder since the request goes to the given full URL.
        BigfootExecutor.NETWORK.execute {
            try {
                val retrofit = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://firmware.example")
                    .client(OkHttpClient())
                    .build()

                // Because getFirmwareFile takes an @Url argument, the request goes to fullUrl
                // exactly as given. execute() blocks this executor thread until the whole response
                // arrives.
                val response =
                    retrofit.create(FirmwareServiceApi::class.java).getFirmwareFile(fullUrl)
                        .execute()
                // A non-2xx status is turned into an exception so the catch below reports it
                // through onFailure.
                if (!response.isSuccessful) {
                    logger.debug("Firmware download response Unsuccessful : ${response.message()}}")
                    throw Exception("${response.isSuccessful}\t${response.message()}")
                }

                // bytes() reads the whole file into memory. A missing body makes the !! throw, and
                // that is also reported through onFailure.
                bigfootNetworkListener.onSuccess(response.body()?.bytes()!!)
            } catch (t: Throwable) {
                bigfootNetworkListener.onFailure(t)
            }
        }
    }

    override fun getFirmwareUpdate(
        fwVersion: String,
        bigfootNetworkListener: BigfootNetworkListener<CheckFirmwareUpdateResponse>
    ) {
        BigfootExecutor.NETWORK.execute {
            try {
                // The version string becomes the {fw_version} path segment of the check request.
                val result = firmwareServiceApi.getFirmwareUpdateStatus(fwVersion)
                    .execute()
                if (!result.isSuccessful) {
                    // The message joins the status code and reason with a tab, for example
                    // "404\tNot Found".
                    throw Exception("${result.code()}\t${result.message()}")
                }
                val response = result.body()
                // A successful response with no body is reported as
                // CheckFirmwareUpdateResponse(false) and not as a failure.
                bigfootNetworkListener.onSuccess(
                    response?.run {
                        // The wire fields are copied one by one into the public response model.
                        CheckFirmwareUpdateResponse(
                            update, version, beta, forceUpdate, md5, url
                        )
                    } ?: CheckFirmwareUpdateResponse(false)
                )
            } catch (t: Throwable) {
                bigfootNetworkListener.onFailure(t)
            }
        }
    }
}
