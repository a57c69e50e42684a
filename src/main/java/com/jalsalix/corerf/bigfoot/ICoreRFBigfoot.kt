package com.jalsalix.corerf.bigfoot

import android.bluetooth.BluetoothGatt

import com.jalsalix.corerf.bigfoot.model.Battery
import com.jalsalix.corerf.bigfoot.model.CoreRFAuthentication
import com.jalsalix.corerf.bigfoot.model.ShoeLedLight
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValueAndProgress
import com.jalsalix.corerf.bigfoot.request.JsonBigfootRequest
import com.jalsalix.corerf.bigfoot.request.model.BigfootColor

import java.util.concurrent.TimeoutException

/**
 * Interface depicting the various BLE operations available between a BT mobile device and Bigfoot.
 */
interface ICoreRFBigfoot {

    /**
     * create builds a new CoreRFBigfoot for the given deviceId on every call, so callers keep the
     * instance and reuse it. Nothing is shared between instances. Call init with a connected
     * BluetoothGatt before sending any request. After deInitialize, call init again before sending
     * further requests. The host's BluetoothGattCallback feeds this interface. Pass each changed
     * characteristic value to transportRawReceived. Report the status of a writeCharacteristic to
     * transportSent, and the status of a writeDescriptor to descriptorSent. Per the contract
     * below, authenticate must run before any other request. Most request methods declare
     * TimeoutException, so callers must handle a request that gets no answer in time. Results come
     * back through the request object passed in, not through a return value. getRTC reports 0 on
     * failure. setRTC reports true on success.
     */
    companion object {
        /**
         * Creates a new instance of [ICoreRFBigfoot].
         */
        fun create(deviceId: String): ICoreRFBigfoot = CoreRFBigfoot(deviceId)
    }

    /**
     * Initializes the bigfoot SDK. Required to be called before any operations are sent to bigfoot
     * are made.
     *
     * @param gatt Successfully connected [BluetoothGatt] instance.
     */
    fun init(gatt: BluetoothGatt)

    /**
     * Removes any registered callbacks and closes the Gatt communication layer.
     *
     * *After calling this, you must call [init] again before performing any other requests of the bigfoot SDK.
     */
    fun deInitialize()

    /**
     * Initiate communication with bigfoot an an action has occurred.
     *
     * @param payload Byte array that needs to be sent to Bigfoot to initiate an action.
     * @see processPayload For further details on what is returned in a request's callback.
     */
    fun transportReceived(payload: ByteArray)

    /**
     * This method will take a low level, CoreRF protocol designed byte array, and break down the payload
     * for further processing to determine any necessary actions to undertake with the payload.
     *
     * @param payload From a characteristic change in your [BluetoothGattCallback], pass in the characteristic's
     *                value to bigfoot for parsing.
     * @see processPayload For further details on what is returned in a request's callback.
     */
    fun transportRawReceived(payload: ByteArray)

    /**
     * Handler for when [BluetoothGatt.writeDescriptor] successfully sends a payload
     * over the air.
     *
     * @param status Status of sending/receiving data.
     */
    fun descriptorSent(status: Int)

    /**
     * Handler for when [BluetoothGatt.writeCharacteristic] successfully sends a payload
     * over the air.
     *
     * @param status Status of sending/receiving data.
     */
    fun transportSent(status: Int)

    /**
     * Initializes the encryption process for Bigfoot. Call this prior to any request being called.
     */
    fun authenticate(request: BigfootRequestWithValue<CoreRFAuthentication, ByteArray>)

    /**
     * Requests the current firmware version of bigfoot.
     */
    @Throws(TimeoutException::class)
    fun getCurrentFirmwareVersion(request: BigfootRequest<String>)

    /**
     * Initiates the process of upgrading bigfoot's firmware to the latest version.
     */
    @Throws(TimeoutException::class)
    fun upgradeFirmware(request: BigfootRequest<Boolean>)

    /**
     * Get the serial number of the underlying bigfoot.
     */
    @Throws(TimeoutException::class)
    fun getSerialNumber(request: BigfootRequestWithValue<String, Module>)

    /**
     * Identifies bigfoot via the on-board LED. Will light up the ME icon.
     */
    fun identify(request: BigfootRequest<Boolean>)

    /**
     * Send the electronics into full power disconnect.
     */
    @Throws(TimeoutException::class)
    fun disconnect(request: BigfootRequest<Boolean>)

    /**
     * get the battery level from bigfoot.
     */
    @Throws(TimeoutException::class)
    fun batteryLevel(request: BigfootRequest<Battery>)

    /**
     * system reset of bigfoot.
     */
    @Throws(TimeoutException::class)
    fun systemReset(request: BigfootRequest<Boolean>)

    /**
     * Factory reset of bigfoot.
     */
    @Throws(TimeoutException::class)
    fun factoryReset(request: BigfootRequest<Boolean>)

    /**
     * Get the position of the motor.
     */
    @Throws(TimeoutException::class)
    fun getPosition(request: BigfootRequest<Int>)

    /**
     * Reset of bigfoot.
     */
    @Throws(TimeoutException::class)
    fun reset(request: BigfootRequest<Boolean>)

    /**
     * Let out a configured preset number of clicks.
     */
    @Throws(TimeoutException::class)
    fun loosen(request: BigfootRequest<Boolean>)

    /**
     * Tighten a lace to a preset position.
     */
    @Throws(TimeoutException::class)
    fun tighten(request: BigfootRequest<Boolean>)

    /**
     * Set the color & optionally the pattern of the LED's on the device.
     */
    @Throws(TimeoutException::class)
    fun setLEDColor(request: BigfootRequestWithValue<Boolean, BigfootColor>)

    /**
     * Get the color & optionally the pattern of the LED's on the device.
     */
    @Throws(TimeoutException::class)
    fun getLEDColor(request: BigfootRequest<ShoeLedLight>)

    /**
     * from bigfoot [CalibrateServo]
     */
    @Throws(TimeoutException::class)
    fun calibrateFootPresenceSensor(request: BigfootRequest<Boolean>)

    /**
     * send a message to stop the large file transfer.
     */
    fun cancelLargeFileTransfer(request: BigfootRequest<Boolean>)

    /**
     * Get a log of all the stats on the device.
     */
    @Throws(TimeoutException::class)
    fun getStats(request: JsonBigfootRequest)

    /**
     * Get the state of upgrade slots on the bigfoot.
     */
    @Throws(TimeoutException::class)
    fun getFirmwareUpgradeStatus(request: BigfootRequest<String>)

    /**
     * Allow receiving STAT_NOTIFICATION, and write to STAT_CLEAR characteristics
     */
    fun updateDeviceNotifications(enable: Boolean, request: BigfootRequest<Boolean>)

    /**
     * Inject firmware into one of the device ImageSlots
     */
    fun transferFile(
        request: BigfootRequestWithValueAndProgress<Boolean, String>,
        isTargetGoldSlot: Boolean
    )

    /**
     * Get the image statistics for a device, the key should be a [BigfootStatsKey#value], and
     * the sub item should be set to the [ImageSlot]
     */
    @Throws(TimeoutException::class)
    fun getFirmwareImageStats(request: BigfootRequestWithValue<String, Int>)

    /**
     * Command the device to boot the image in its Gold Slot.
     */
    @Throws(TimeoutException::class)
    fun setGoldSlot(request: BigfootRequest<Boolean>)

    /**
     * Get the system time from the device. A returned value of 0 is a failure.
     */
    @Throws(TimeoutException::class)
    fun getRTC(request: BigfootRequest<Long>)

    /**
     * Set the date and time on the device. A value of `true` is a success.
     */
    @Throws(TimeoutException::class)
    fun setRTC(request: BigfootRequestWithValue<Boolean, Long>)

    /**
     * Command the device to boot the image in its Upgrade Slot.
     */
    @Throws(TimeoutException::class)
    fun setUpgradeSlot(request: BigfootRequest<Boolean>)

    /**
     * Clear/erase an image from the Gold slot.
     */
    @Throws(TimeoutException::class)
    fun emptyGoldSlot(request: BigfootRequest<Boolean>)

    /**
     * Returns the shoe's current string position (lace tension)
     */
    @Throws(TimeoutException::class)
    fun getPreset(request: BigfootRequest<Int>)

    /**
     * Tells the shoe to go to string position
     */
    @Throws(TimeoutException::class)
    fun setPreset(request: BigfootRequestWithValue<Boolean, Int>)

    /**
     * Move to the specified string position.
     */
    fun setPosition(request: BigfootRequestWithValue<Boolean, Int>)

    /**
     * Allows a host to enable the bigfoot’s foot presence sensor
     */
    @Throws(TimeoutException::class)
    fun setFootPresenceSensor(request: BigfootRequestWithValue<Boolean, Boolean>)

    /**
     * Allow a host to reset the bigfoot's foot presence algorithm
     */
    @Throws(TimeoutException::class)
    fun resetFootPresenceSensor(request: BigfootRequest<Boolean>)
}
