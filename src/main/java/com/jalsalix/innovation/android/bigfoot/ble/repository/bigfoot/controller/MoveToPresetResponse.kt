/*
 * Builds the second step of a move to preset: a timeout request that carries the target position
 * and publishes one MoveToPresetControllerResult for this device. That result holds the device's
 * Boolean answer on a reply, or false and the cause on an error.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.model.controller.MoveToPresetControllerResult

internal fun BigfootControllerRepositoryImpl.moveToPresetResponse(
    position: Int
): BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValue<Boolean, Int> =
    object : BigfootControllerRepositoryImpl.BigfootWithTimeoutRequestWithValue<Boolean, Int>() {
        override fun response(success: Boolean) {
            bigfootResultListeners.produceAResult(
                MoveToPresetControllerResult(
                    deviceId = deviceId,
                    result = success,
                ),
            )
        }

        // The failure is tracked before it is published, so listeners see result false together
        // with the error object.
        override fun notTimeoutError(errorCause: Throwable) {
            errorTracker(errorCause)
            bigfootResultListeners.produceAResult(
                MoveToPresetControllerResult(
                    deviceId = deviceId,
                    result = false,
                    error = errorCause,
                ),
            )
        }

        // The position given at creation is kept as the request's value. For example, a preset
        // read as 40 yields a request whose value is 40.
        override val value: Int = position
    }
