/*
 * Defines the Retrofit endpoints for the firmware update check and the raw file download, along
 * with the path template the check uses.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.firmware

import com.jalsalix.innovation.android.bigfoot.ble.network.firmware.model.FirmwareUpdateCheckResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Url

internal const val FW_VERSION = "fw_version"
/**
 * For example, fwVersion "1.2.3" expands to nikeadapt/firmware/earlbb/1.2.3, resolved against the
 * client's base URL.
 */
internal const val PATH_FIRMWARE_UPDATE = "nikeadapt/firmware/earlbb/{${FW_VERSION}}"

/**
 * @suppress
 */
interface FirmwareServiceApi {
    @GET
    fun getFirmwareFile(@Url fullUrl: String): Call<ResponseBody>

    @Headers(
        "Accept:application/json; charset=utf-8",
        "Accept-Charset:utf-8"
    )
    @GET(PATH_FIRMWARE_UPDATE)
    fun getFirmwareUpdateStatus(@Path(FW_VERSION) fwVersion: String):
            Call<FirmwareUpdateCheckResponse>
}
