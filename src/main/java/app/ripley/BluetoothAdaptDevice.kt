/*
 * Declares the operations a connected device offers, and nearly all are asynchronous. A method
 * that takes a ResponseListener, ValueResponse or CompletableResponse reports back through it
 * instead of returning a value. Callers must wait for success or failure before starting the next
 * step. The methods without a callback, such as disconnect, reset, close, setMtu, setGatt, write
 * and onReadValue, return nothing. The three subscription methods are the only ones that return a
 * Cancellable, which the caller keeps so it can end the subscription.
 */
package app.ripley

import adapt.device.ActivityType
import adapt.device.BatteryStatus
import adapt.device.BigfootStats
import adapt.device.CustomAnimation
import adapt.device.DeviceStatusReason
import adapt.device.FirmwareSlotImageStats
import adapt.device.GestureConfiguration
import adapt.device.GestureStatistics
import adapt.device.PairingError
import adapt.device.PairingResult
import adapt.device.SemanticVersion
import adapt.device.SessionId
import adapt.device.SessionInfo
import adapt.device.ShoeLedLight
import adapt.device.ToggleState
import adapt.device.UserAnimation
import android.bluetooth.BluetoothGatt
import app.bigfoot.BigfootAnimationFrameData
import app.bigfoot.BigfootColor
import animation.UserAnimationSettings
import firmware3.Cancellable
import response.CompletableResponse
import response.ResponseListener
import response.ValueCompletion
import response.ValueResponse

interface BluetoothAdaptDevice {
    fun unsubscribe(callback: ResponseListener<Boolean>)

    fun disconnect()

    /**
     * Unlike disconnect, this variant takes a listener, so the caller gets a Boolean outcome
     * instead of nothing.
     */
    fun awaitDisconnect(callback: ResponseListener<Boolean>)

    fun connectGatt(callback: ResponseListener<Boolean>)

    fun discoverServices(callback: ResponseListener<GestureStatistics>)

    fun discoverCharacteristics(callback: ResponseListener<List<SessionInfo>>)

    fun registerDeviceType(callback: ValueResponse<String, DeviceType>)

    /**
     * Read-only to callers. The interface does not say whether or when the value changes.
     */
    val state: SemanticVersion

    fun setPreset(callback: ValueResponse<Boolean, Int>)

    fun readName(callback: ResponseListener<String>)

    fun readFirmware(callback: ResponseListener<BigfootStats>)

    fun onTimestamp(callback: ValueResponse<Boolean, Long>)

    fun startUserAnimation(callback: ValueResponse<Boolean, Int>)

    fun onPairingResult(callback: ValueResponse<Boolean, Int>)

    fun onCommandResult(callback: ValueResponse<FirmwareSlotImageStats, Int>)

    fun readBatteryInfo(callback: ResponseListener<BatteryStatus>)

    fun writeCharacteristic(callback: ValueResponse<PairingError, ByteArray>)

    fun subscribeWithCallback(onComplete: ValueCompletion<Boolean, BigfootAnimationFrameData, Unit>): Cancellable

    fun subscribeData(onComplete: ValueCompletion<Boolean, ByteArray, Unit>): Cancellable

    /**
     * characteristic, ack and chunkSize are plain Ints with no range stated here. The listener's
     * value type is a nullable ByteArray, so handlers must accept null.
     */
    fun subscribeChunked(
        characteristic: Int,
        ack: Int,
        chunkSize: Int,
        callback: CompletableResponse<Boolean, ByteArray?>,
    ): Cancellable

    fun setFlag(callback: ValueResponse<Boolean, Boolean>)

    fun setMtu(mtu: Int)

    fun readAdaptInfo(callback: ResponseListener<ActivityType>)

    fun readSession(callback: ResponseListener<ShoeLedLight>)

    fun readAuthState(callback: ResponseListener<SessionId>)

    fun sendCommand(callback: ValueResponse<String, Int>)

    fun upgradeFirmware(callback: ResponseListener<Boolean>)

    fun readMode(callback: ResponseListener<CustomAnimation>)

    fun readRemoteRssi(callback: ResponseListener<Int>)

    fun reset()

    fun readProgress(callback: ResponseListener<Int>)

    fun readSerial(callback: ResponseListener<String>)

    fun readPhy(callback: ResponseListener<UserAnimation>)

    fun disableAutoAdapt(callback: ResponseListener<Boolean>)

    fun setListener(callback: ValueResponse<Boolean, UserAnimationSettings>)

    fun startCustomAnimation(callback: ResponseListener<Boolean>)

    fun verifyBond(callback: ResponseListener<Boolean>)

    /**
     * isRetry is passed on each call, so one entry point serves both first attempts and retries.
     * The outcome arrives as a PairingResult.
     */
    fun startAuthentication(
        isRetry: Boolean,
        callback: ResponseListener<PairingResult>,
    )

    fun setStateChangeListener(callback: ValueResponse<SessionInfo, SessionId>)

    fun setGatt(gatt: BluetoothGatt)

    /**
     * write and onReadValue move raw bytes without a callback, so neither can report an error back
     * to its caller.
     */
    fun write(data: ByteArray)

    fun tighten(callback: ResponseListener<Boolean>)

    fun filterServices(callback: ValueResponse<DeviceStatusReason, List<GestureConfiguration>>)

    fun close()

    fun readServices(callback: ResponseListener<List<GestureConfiguration>>)

    fun onReadValue(data: ByteArray)

    fun flushQueue(callback: ResponseListener<Boolean>)

    fun confirmPairing(callback: ResponseListener<Boolean>)

    fun readDeviceInfo(callback: ResponseListener<ToggleState>)

    fun setSecurityLevel(callback: ValueResponse<Boolean, BigfootColor>)
}
