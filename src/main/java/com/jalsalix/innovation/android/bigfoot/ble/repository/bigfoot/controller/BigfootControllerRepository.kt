/*
 * Declares the command set for one shoe controller. Commands return nothing, and the only result
 * channel declared is the registered listeners of BigfootControllerResult. The companion keeps one
 * repository per device identifier, creating it on first request and reusing it afterwards. Its
 * bulk teardown helpers disconnect repositories, drop their listeners and forget them.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity

interface BigfootControllerRepository {

    fun addListener(bigfootResultListener: BigfootResultListener<BigfootControllerResult>)

    fun removeListener(bigfootResultListener: BigfootResultListener<BigfootControllerResult>)

    fun removeAllListeners()

    fun disconnect()

    fun connect(
        authKey: String?
    )

    fun getColor()

    fun changeColor(
        red: Int,
        green: Int,
        blue: Int,
        intensity: BigfootDeviceLEDIntensity
    )

    fun blink()

    fun getPreset()

    fun setPreset(preset:Int)

    fun moveTo(moveTo: Int)

    fun tighten()

    fun loosen()

    fun currentPosition()

    fun updateFirmware()

    fun factoryReset()

    fun deviceReset()

    fun deviceRestart()

    fun largeFileTransfer(fileName: String, isTargetGoldSlot: Boolean)

    fun cancelLargeFileTransfer()

    fun getCurrentFirmWareVersion()

    fun currentConnectionState()

    fun getSerialNumber()

    fun moveToPreset()

    fun getFirmwareImageStatsInUpgradeSlot()

    fun getFirmwareImageStatsInGoldSlot()

    fun setUpgradeSlot()

    fun setGoldSlot()

    fun emptyGoldSlot()

    fun setFootPresenceSensor(turnOn: Boolean) // turnOn is for turning the sensor on else sensor is turned off

    fun resetFootPresenceSensor()

    fun battery()

    fun calibrateFootPresenceSensor()

    companion object {

        // Keyed by BigfootDevice.stringIdentifier; entries stay until one of the disconnect
        // helpers removes them.
        private val repositories = mutableMapOf<String, BigfootControllerRepository>()

        fun get(
            bigfootDevice: BigfootDevice
        ): BigfootControllerRepository {

            // A later call with a different BigfootDevice object for the same identifier returns
            // the existing repository and replaces its bigfootDevice with the passed one.
            return repositories.getOrPut(bigfootDevice.stringIdentifier) {
                BigfootControllerRepositoryImpl(bigfootDevice)
            }.apply {
                if (this is BigfootControllerRepositoryImpl) {
                    this.bigfootDevice = bigfootDevice
                }
            }
        }

        fun disconnectAll() {
            // Each repository disconnects, then loses its listeners; after the clear, get builds
            // fresh repositories.
            repositories.forEach { (_, repository) ->
                repository.disconnect()
                repository.removeAllListeners()
            }
            repositories.clear()
        }

        fun disconnectAllBut(
            leftDevice: String,
            rightDevice: String
        ) {

            // Identifiers are collected and removed after the loop, because removing from the map
            // while iterating over it would throw ConcurrentModificationException.
            val cleanedUpDevices = mutableListOf<String>()
            repositories.forEach { (identifier, repository) ->

                if (identifier != leftDevice && identifier != rightDevice) {

                    repository.disconnect()
                    repository.removeAllListeners()

                    cleanedUpDevices.add(identifier)
                }
            }

            cleanedUpDevices.forEach {
                repositories.remove(it)
            }
        }
    }

}
