/*
 * Retrofit interface that POSTs one shoe's stats as the request body to a single shared path and
 * suspends until a SendStatsResult is parsed. Left and right use separate methods because their
 * body types differ, but both hit the same path with the same three headers.
 */
package com.jalsalix.adapt.network.dataopt.datastream

import app.stats.SendStatsResult
import app.stats.ShoeStatsLeft
import app.stats.ShoeStatsRight
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface NspStreamServiceApi {

    /**
     * The header list and path are repeated on sendStatsRight; changing one copy without the other
     * makes the two feet send different requests.
     */
    @Headers(value = ["Accept:application/json; charset=utf-8", "Accept-Charset:utf-8", "x-nike-ux-id:com.jalsalix.bigfoot.droid"])
    @POST("adapt-get-stats_events_aOS/main/")
    suspend fun sendStatsLeft(@Body statsLeft: ShoeStatsLeft): SendStatsResult

    @Headers(value = ["Accept:application/json; charset=utf-8", "Accept-Charset:utf-8", "x-nike-ux-id:com.jalsalix.bigfoot.droid"])
    @POST("adapt-get-stats_events_aOS/main/")
    suspend fun sendStatsRight(@Body statsRight: ShoeStatsRight): SendStatsResult
}
