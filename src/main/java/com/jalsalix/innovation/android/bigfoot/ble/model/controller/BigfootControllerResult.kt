package com.jalsalix.innovation.android.bigfoot.ble.model.controller

import android.os.Parcelable

/**
 * Sentinels for a missing integer result and a missing serial number.
 */
const val NO_RESULT = -1
const val NO_SERIAL_NUMBER = "xx"

/**
 * A class used to encapsulate the response of a BigfootController operation.
 * All BigfootControllerResults must have
 * the deviceId of the device which was operated on.
 */
sealed class BigfootControllerResult(open val deviceId: String) : Parcelable
