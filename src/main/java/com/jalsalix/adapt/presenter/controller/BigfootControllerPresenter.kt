/*
 * Declares the contract for a presenter bound to one Bigfoot device, which accepts
 * BigfootControllerActionRequest values through IPresenter. Its companion factory returns only the
 * interface type.
 */
package com.jalsalix.adapt.presenter.controller

import androidx.lifecycle.Lifecycle
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.presenter.IPresenter
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice

interface BigfootControllerPresenter :
        IPresenter<BigfootControllerActionRequest> {

    val bigfootDevice: BigfootDevice
    fun respondToChanges()

    fun stopToChanges()

    /**
     * create hides BigfootControllerPresenterImpl and passes lifecycle and bigfootDevice through
     * to it unchanged.
     */
    companion object {

        // Builds the implementation with its eventUUID taken from deviceUUID.eventUUID.
        // Callers that omit alwaysRespond get false.
        fun create(
                deviceUUID: DeviceUUID,
                bigfootDevice: BigfootDevice,
                lifecycle: Lifecycle,
                alwaysRespond: Boolean = false
        ): BigfootControllerPresenter =
                BigfootControllerPresenterImpl(
                        eventUUID = deviceUUID.eventUUID,
                        bigfootDevice = bigfootDevice,
                        lifecycle = lifecycle,
                        alwaysRespond = alwaysRespond
                )
    }
}
