/*
 * Success event carrying the result value, which, unlike the failure event's type, may be
 * nullable.
 */
package com.jalsalix.innovation.android.bigfoot.ble.listener

data class OnSuccessBigfootResult<out Result>(val result: Result) :
    BigfootResult<Result>()
