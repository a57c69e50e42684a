/*
 * Contract for one shoe's cached device state: connection status, identity, firmware, tightness,
 * battery and shoe type. Only isConnected is read-only; every other property is writable so that
 * cache owners can reset it.
 */
package com.jalsalix.adapt.adk

import app.syvabex.ConnectionState
import app.device.firmware.ShoeType
import com.jalsalix.adapt.adk.model.AdaptFirmwareVersion
import com.jalsalix.adapt.adk.model.Battery

internal interface IDeviceCacheADK {

    val isConnected: Boolean

    var serialNumber: String?

    var firmwareVersion: String

    var adaptFirmwareVersion: AdaptFirmwareVersion

    /**
     * The absolute and relative readings are stored separately; neither is derived from the other
     * here.
     */
    var lastKnownAbsoluteTightness: Int

    var lastKnownRelativeTightness: Int

    var lastKnownConnectionState: ConnectionState

    var maxTightness: Int

    var battery: Battery

    var deviceStats: String?

    var shoeType: ShoeType?
}
