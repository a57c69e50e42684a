/*
 * Failure event carrying the throwable; the Any bound keeps Result non-nullable.
 */
package com.jalsalix.innovation.android.bigfoot.ble.listener

data class OnFailureBigfootResult<out Result : Any>(val throwable: Throwable) :
    BigfootResult<Result>()
