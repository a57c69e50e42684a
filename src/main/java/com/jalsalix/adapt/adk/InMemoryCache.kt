/*
 * Process-wide singleton state for the connected shoes and light settings. Each shoe has its own
 * IDeviceCacheADK, built lazily on first access. clear() resets the session fields back to their
 * start values. Everything else here, including the manifest, firmware targets and light-pack
 * choices, survives a clear() and stays until it is overwritten.
 */
package com.jalsalix.adapt.adk

import app.syvabex.ConnectionState
import adapt.setup.LightEffect
import com.jalsalix.adapt.adk.model.Battery
import com.jalsalix.adapt.network.assets.model.Manifest
import dorrimex.LightPack

@Suppress("MemberVisibilityCanBePrivate")
internal object InMemoryCache {

    /**
     * Passes true when building the right shoe's cache and false for the left, so each side gets
     * its own instance.
     */
    val rightDevice: IDeviceCacheADK by lazy { DeviceCache(true) }

    val leftDevice: IDeviceCacheADK by lazy { DeviceCache(false) }

    var hasShoeUpdates: Boolean = false

    var manifest: Manifest? = null

    var needToDisplayEffectsSubtitleForFirstTime: Boolean = false

    var updateToFirmwareVersion: String = ""
    var lowestFirmwareVersion: String = ""
    var pendingLightPack: LightPack? = null
    var pendingLightEffect: LightEffect? = null
    var activeLightPack = LightPack.MY_LIGHTS
    var activeLightEffect: LightEffect = LightEffect.NoEffect
    var useInternetPerSession: Boolean = true

    /**
     * Resets the tightness, connection, battery, serial and firmware fields only. deviceStats,
     * shoeType and adaptFirmwareVersion keep their values.
     */
    private fun clearDevice(adk: IDeviceCacheADK) {
        adk.apply {
            lastKnownAbsoluteTightness = 0
            lastKnownRelativeTightness = 0
            lastKnownConnectionState = ConnectionState.NOT_INITIATED
            maxTightness = 0
            battery = Battery()
            serialNumber = ""
            firmwareVersion = ""
        }
    }

    /**
     * After this call, isConnected on both devices depends only on the reset connection state.
     */
    fun clear() {
        hasShoeUpdates = false
        clearDevice(rightDevice)
        clearDevice(leftDevice)
        useInternetPerSession = true
    }

    /**
     * True when at least one side reports connected; false only when both report disconnected.
     */
    fun eitherShoeIsConnected(): Boolean = leftDevice.isConnected || rightDevice.isConnected
}
