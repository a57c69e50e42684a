/*
 * Supplies the first step of a two-step move. The Int answer becomes the value of a
 * moveToPresetResponse request, so setPosition only starts after the preset read answers.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.model.controller.MoveToPresetControllerResult

// Reads the stored preset position, then moves the device to it.
internal fun BigfootControllerRepositoryImpl.moveToPresetRequest(): BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest<Int> =
    object : BigfootControllerRepositoryImpl.BigfootWithTimeoutRequest<Int>() {
        override fun response(presetPosition: Int) {
            bigfoot.setPosition(moveToPresetResponse(presetPosition))
        }

        // On this error path no position request is made. The error is tracked and published as a
        // failed MoveToPresetControllerResult that carries the cause.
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
    }
