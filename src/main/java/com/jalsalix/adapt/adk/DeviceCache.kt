package com.jalsalix.adapt.adk

import app.syvabex.ConnectionState

import app.device.firmware.ShoeType

import com.jalsalix.adapt.adk.model.AdaptFirmwareVersion
import com.jalsalix.adapt.adk.model.Battery

internal data class DeviceCache(
    private val isRightFoot: Boolean,
    override var shoeType: ShoeType? = null,
    override var lastKnownAbsoluteTightness: Int = 0,
    override var lastKnownRelativeTightness: Int = 0,
    override var lastKnownConnectionState: ConnectionState = ConnectionState.NOT_INITIATED,
    override var battery: Battery = Battery(),
    override var serialNumber: String? = null,
    var initialFirmwareVersion: String = "",
    override var deviceStats: String? = null,
    override var maxTightness: Int = 42) : IDeviceCacheADK {
  /**
   * Starts from initialFirmwareVersion and is then kept separately, so later writes never touch
   * initialFirmwareVersion.
   */
  override var firmwareVersion: String = initialFirmwareVersion

  // Always derived from firmwareVersion; the stored value is written but never read.
  override var adaptFirmwareVersion: AdaptFirmwareVersion = AdaptFirmwareVersion(firmwareVersion)
    get() = AdaptFirmwareVersion(firmwareVersion)
    set(value) {
      // firmwareVersion gets the value's version string, so later reads rebuild the version from it.
      firmwareVersion = value.version
      field = value
    }

  /**
   * Only CONNECTED_AND_AUTHENTICATED counts; every other state reads as not connected.
   */
  override val isConnected: Boolean
    get() = lastKnownConnectionState == ConnectionState.CONNECTED_AND_AUTHENTICATED
}
