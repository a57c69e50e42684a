/*
 * Sealed base for authentication outcomes. Each outcome holds a device id and its scan record, and
 * exposes the device's event id as an ActionResult.
 */
package com.jalsalix.adapt.service

import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.presenter.ActionResult
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.innovation.android.bigfoot.ble.model.scanner.BigfootScannedDevice

sealed class AuthenticationResult(
    open val deviceUUID: DeviceUUID,
    open val scannedDevice: BigfootScannedDevice
) : ActionResult {

    /**
     * Lazy because subclasses override deviceUUID. If it were read eagerly inside this base
     * constructor, the subclass field would not be set yet.
     */
    override val eventUUID: EventUUID by lazy { deviceUUID.eventUUID }

    /**
     * True for four final subclasses and false for any other, such as
     * ConnectingAuthenticationResult.
     */
    fun endOfTheLine() = this is SuccessAuthenticationResult ||
        this is AlreadyPairedAuthenticationResult ||
        this is TimeLapseAuthenticationResult ||
        this is GoToBleSettingsAuthenticationResult
}
