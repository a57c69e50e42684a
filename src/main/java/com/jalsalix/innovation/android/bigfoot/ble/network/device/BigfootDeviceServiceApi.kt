/*
 * Declares the Retrofit endpoints for paired devices under one profile path: a GET that lists
 * them, a PUT that sends one device, and a DELETE that removes one by pairId, each returning a
 * Call that the caller must execute or enqueue.
 */
package com.jalsalix.innovation.android.bigfoot.ble.network.device

import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceGetJson
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDevicePutJson
import com.jalsalix.innovation.android.bigfoot.ble.network.device.model.BigfootDeviceSuccessResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

private const val PATH = "nikeadapt/profile/"

/**
 * Bigfoot device service api
 */
interface BigfootDeviceServiceApi {

    /**
     * Get paired devices
     */
    @GET(PATH)
    @Headers("Accept:application/json; charset=utf-8", "Accept-Charset:utf-8")
    fun getPairedDevices(): Call<List<BigfootDeviceGetJson>>

    @PUT(PATH)
    @Headers("Accept:application/json; charset=utf-8", "Accept-Charset:utf-8")
    fun updatePairedDevice(@Body bigfootDeviceNet: BigfootDevicePutJson): Call<BigfootDeviceSuccessResponse>

    /**
     * The pairId is appended after the trailing slash of PATH, so pairId "a1" gives
     * nikeadapt/profile/a1.
     */
    @DELETE("$PATH{pairId}")
    @Headers("Accept:application/json; charset=utf-8", "Accept-Charset:utf-8")
    fun deletePairedDevice(@Path("pairId") pairId: String): Call<BigfootDeviceSuccessResponse>
}
