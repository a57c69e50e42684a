/*
 * Controls one shoe through the core RF library and reports every outcome to registered listeners
 * as a BigfootControllerResult, not as return values. Each command builds an anonymous request
 * whose response and error callbacks create the result. doSafely hands that request to
 * BigfootExecutor.IO, where the bigfoot client sends it, and any exception thrown while sending is
 * routed into the same error callback. Errors pass through errorTracker first: a TimeoutException
 * or NoBluetoothGattExists shuts the device down and is reported as a connection state, and only
 * other errors reach the command's own failure result. Connection states from the shared
 * IConnectionManager are filtered by deviceId, mapped to BigfootConnectionState and mirrored into
 * the per-side InMemoryBigfootCoreCache entry.
 */
package com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.RequiresPermission
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalsalix.corerf.bigfoot.Authentication
import com.jalsalix.corerf.bigfoot.ICoreRFBigfoot
import com.jalsalix.corerf.bigfoot.connection.CannotResolveCloseAndTerminateRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ClosedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndAuthenticationFailureCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndRequiresAuthenticationCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectedAndStartingAuthenticationFlowCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectingCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectionStartingCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ConnectionStateListener
import com.jalsalix.corerf.bigfoot.connection.CoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.DisconnectedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.IConnectionManager
import com.jalsalix.corerf.bigfoot.connection.NotInitiatedCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.NothingCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.ReconnectedAndStartAuthFlowCoreRFConnectionState
import com.jalsalix.corerf.bigfoot.connection.UserInterventionRequired
import com.jalsalix.corerf.bigfoot.exception.InvalidFirmwareStatusInSlot
import com.jalsalix.corerf.bigfoot.exception.NoBluetoothGattExists
import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest
import com.jalsalix.corerf.bigfoot.model.Battery
import com.jalsalix.corerf.bigfoot.model.ShoeLedLight
import com.jalsalix.corerf.bigfoot.request.BigfootRequest
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValue
import com.jalsalix.corerf.bigfoot.request.BigfootRequestWithValueAndProgress
import com.jalsalix.corerf.bigfoot.response.exception.CoreRFNoResultException
import com.jalsalix.innovation.android.bigfoot.ble.BigfootCoreModule
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.exception.InvalidShoeLEDColorDetected
import com.jalsalix.innovation.android.bigfoot.ble.executors.BigfootExecutor
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.logger
import com.jalsalix.innovation.android.bigfoot.ble.model.color.BigfootColorPreset
import com.jalsalix.innovation.android.bigfoot.ble.model.connection.BigfootConnectionState
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.AuthenticationKeyControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BatteryControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootConnectionStateControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootCurrentConnectionStateControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BlinkControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.CancelLargeFileTransferControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.CurrentPositionControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.DeviceRestartActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.DisconnectControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.EnableFootPressureSensorActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.FactoryResetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetColorControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetFirmWareVersionControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetLargeFileTransferControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.GetPresetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.LoosenControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.MoveToControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.ResetDeviceActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SerialNumberControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SetGoldSlotActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SetPresetControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.SetUpgradeSlotActionResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.TightenControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.UpdateFirmwareControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDeviceLEDIntensity
import com.jalsalix.innovation.android.bigfoot.ble.util.GoldSlotFirmwareVersionUtil
import com.jalsalix.innovation.android.bigfoot.ble.util.getAuthKey
import com.jalsalix.innovation.android.bigfoot.ble.util.parseTo
import java.util.Vector
import java.util.concurrent.TimeoutException

/**
 * Serves exactly one device, identified by the deviceId taken from the constructor argument. Each
 * public operation reports its outcome only through bigfootResultListeners.
 */
internal class BigfootControllerRepositoryImpl(bigfootDevice: BigfootDevice) :
    BigfootControllerRepository {

    /**
     * deviceId, address and deviceCache below are read from the constructor argument once, so
     * assigning a new device here later does not change which device requests target or which
     * cache entry is updated.
     */
    var bigfootDevice = bigfootDevice
    internal val deviceId = bigfootDevice.stringIdentifier
    internal val address = bigfootDevice.connectionAddress
    /**
     * The side is chosen by the last character of the identifier. An id ending in 'R' uses
     * InMemoryBigfootCoreCache.rightDevice. Any other id, including one ending in lowercase 'r' or
     * an empty one, uses leftDevice.
     */
    internal val deviceCache = if (deviceId.endsWith('R')) {
        InMemoryBigfootCoreCache.rightDevice
    } else {
        InMemoryBigfootCoreCache.leftDevice
    }
    /**
     * Set by connect and cleared by disconnect, so the broadcast receiver is registered at most
     * once however many times connect runs, and is only unregistered when it was registered.
     */
    private var receiverAttached: Boolean = false

    /**
     * BigfootResultListeners
     */
    internal val bigfootResultListeners: MutableList<BigfootResultListener<BigfootControllerResult>> =
        Vector<BigfootResultListener<BigfootControllerResult>>()

    /**
     * List.add does not check for duplicates, so a listener added twice is stored twice.
     */
    override fun addListener(bigfootResultListener: BigfootResultListener<BigfootControllerResult>) {
        logger.debug("Added Result Listener$bigfootResultListener")
        bigfootResultListeners.add(bigfootResultListener)
        // Logs the whole list after each change, one listener per line.
        logger.debug("Total Result Listener${bigfootResultListeners.joinToString("\n")}")
    }

    /**
     * Vector.remove takes out only the first matching entry, so a listener added twice needs two
     * calls. Removing a listener that is not present changes nothing.
     */
    override fun removeListener(bigfootResultListener: BigfootResultListener<BigfootControllerResult>) {
        logger.debug("Removed Result Listener$bigfootResultListener")
        bigfootResultListeners.remove(bigfootResultListener)
        logger.debug("Total Result Listener${bigfootResultListeners.joinToString("\n")}")
    }

    /**
     * Drops every listener at once. Results produced afterwards have no receivers until
     * addListener is called again.
     */
    override fun removeAllListeners() {
        bigfootResultListeners.clear()
    }

    /**
     * Reports the current connection state to the result listeners
     */
    override fun currentConnectionState() {
        // The state is read inside the executor task, so it reflects the connection manager at the
        // moment the task runs. Any exception is only logged and no result is produced.
        BigfootExecutor.IO.execute {
            runCatching {
                logger.debug(
                    "$deviceId executing request: onCurrentConnection",
                    false,
                    "BigfootControllerRepository"
                )
                // Goes through the same listener object used for live events, so the deviceId
                // filter, the state mapping and the cache update all apply. The result type is
                // BigfootCurrentConnectionStateControllerResult rather than the change result.
                connectionListener.onCurrentConnection(
                    deviceId = deviceId,
                    coreRFConnectionState = lastKnownConnectionState()
                )
            }.onFailure { error -> logger.error(error.message.toString(), error) }
        }
    }

    /**
     * connect : establish a connection
     */
    @RequiresPermission("android.permission.BLUETOOTH")
    override fun connect(authKey: String?) {
        // No result is returned from here. Outcomes arrive later through connectionListener, or as
        // NOT_INITIATED from the failure branch below.
        BigfootExecutor.IO.execute {
            // Any exception in this block is logged and reported to listeners as NOT_INITIATED.
            // Outcomes arrive only as connection states.
            runCatching {
                // Registration happens before the connection is started, so messages broadcast
                // during connection setup can already reach coreRFBroadcastReceiver. Reading
                // coreRFBroadcastReceiver here is what first creates it.
                if (!receiverAttached) {
                    LocalBroadcastManager.getInstance(BigfootCoreModule.application)
                        .registerReceiver(
                            coreRFBroadcastReceiver,
                            IntentFilter().apply {
                                // This is the only action registered; other local broadcasts are
                                // not delivered to this receiver.
                                addAction(ACTION_RIPLEY_MESSAGE_AVAILABLE)
                            }
                        )
                    receiverAttached = true
                }
                // The state listener is added before establishConnection so that states emitted
                // while connecting are delivered to it.
                connectionManager.addConnectionListener(deviceId, connectionListener)
                logger.debug(
                    "$deviceId executing request: establishConnection",
                    false,
                    "BigfootControllerRepository"
                )
                // A null authKey falls back to Authentication.DEFAULT_KEY; a non-null key is
                // converted with getAuthKey first. Passing bigfoot here also triggers its lazy
                // creation.
                connectionManager.establishConnection(
                    BigfootCoreModule.application,
                    deviceId,
                    address,
                    bigfoot,
                    authKey?.getAuthKey() ?: Authentication.DEFAULT_KEY
                )
            }.onFailure { error ->
                logger.error("$deviceId Error occurred: $error", error)
                // Any exception from registration, listener setup or establishConnection ends up
                // here, and listeners see the connection as NOT_INITIATED rather than receiving an
                // error object.
                bigfootResultListeners.produceAResult(
                    BigfootConnectionStateControllerResult(
                        deviceId = deviceId,
                        result = BigfootConnectionState.NOT_INITIATED
                    )
                )
            }
        }
    }

    /**
     * disconnect from bigfoot
     */
    override fun disconnect() {
        // The receiver is unregistered before the device is shut down, so broadcast messages stop
        // before the shutdown starts.
        BigfootExecutor.IO.execute {
            runCatching {
                // The flag is cleared right after unregistering, so a later connect registers the
                // receiver again.
                if (receiverAttached) {
                    LocalBroadcastManager.getInstance(BigfootCoreModule.application)
                        .unregisterReceiver(coreRFBroadcastReceiver)
                    receiverAttached = false
                }
                // This inner runCatching separates the outcome of the shutdown, which listeners
                // are told about, from failures of the unregistering step above.
                runCatching {
                    logger.debug(
                        "$deviceId executing request: shutdownDevice",
                        false,
                        "BigfootControllerRepository"
                    )
                    // The success result is produced only after shutdownDevice returns without
                    // throwing.
                    connectionManager.shutdownDevice(deviceId)
                    bigfootResultListeners.produceAResult(
                        DisconnectControllerResult(
                            deviceId = deviceId,
                            result = true
                        )
                    )
                }.onFailure {
                    // An exception thrown by shutdownDevice is reported as result false, with the
                    // exception attached.
                    bigfootResultListeners.produceAResult(
                        DisconnectControllerResult(
                            deviceId = deviceId,
                            result = false,
                            error = it
                        )
                    )
                }
            }.onFailure { }
        }
    }

    /**
     * get what is the last known recorded state
     */
    private fun lastKnownConnectionState(): CoreRFConnectionState =
        connectionManager.currentState(deviceId)

    /**
     * initiate (tighten the laces) ,  TightenControllerResult
     */
    override fun tighten() =
        object : BigfootWithTimeoutRequest<Boolean>() {
            // The Boolean returned by the device is passed through unchanged, so a device answer
            // of false still arrives as a normal result without an error.
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    TightenControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            // Reached only for errors other than TimeoutException and NoBluetoothGattExists. Those
            // two are turned into connection-state results by errorTracker, and no
            // TightenControllerResult is sent for them.
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    TightenControllerResult(
                        deviceId = deviceId,
                        result = false,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.tighten(it) }

    /**
     * initiate (loosen the laces) ,  LoosenControllerResult
     */
    override fun loosen() =
        object : BigfootWithTimeoutRequest<Boolean>() {
            // Follows the same pattern as tighten: the device's Boolean is passed through, and
            // other errors become result false with the exception attached.
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    LoosenControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            // Timeouts and a missing GATT connection never reach this point; they appear as
            // connection-state results instead.
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    LoosenControllerResult(
                        deviceId = deviceId,
                        result = false,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.loosen(it) }

    /**
     * initiate Blink ,  BlinkControllerResult
     */
    override fun blink() =
        object : BigfootWithTimeoutRequest<Boolean>() {
            // The blink command is sent with bigfoot.identify. The answer is reported as a
            // BlinkControllerResult.
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    BlinkControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            // Only non-timeout, non-GATT errors produce a failed BlinkControllerResult.
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    BlinkControllerResult(
                        deviceId = deviceId,
                        result = false,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.identify(it) }

    /**
     * initiate MoveTo        , passing a tightness value
     */
    override fun moveTo(moveTo: Int) =
        object : BigfootWithTimeoutRequestWithValue<Boolean, Int>() {
            // The getter returns the moveTo argument each time the request reads its value. The
            // argument is sent as given, with no range check here.
            override val value: Int
                get() = moveTo

            // Reports only success or failure of the move; the reached position is not included.
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    MoveToControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            // Failure result for errors not handled by errorTracker.
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    MoveToControllerResult(
                        deviceId = deviceId,
                        result = false,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.setPosition(it) }

    /**
     * set preset    , returns SetPresetControllerResult
     */
    override fun setPreset(preset: Int) =
        object : BigfootWithTimeoutRequestWithValue<Boolean, Int>() {
            // Fixed at construction, so response can report the same preset number that was sent.
            override val value: Int = preset

            // For example, setPreset(3) answered with true reports result 3. An answer of false
            // reports -1 with no error.
            override fun response(response: Boolean) {
                when (response) {
                    true -> bigfootResultListeners.produceAResult(
                        SetPresetControllerResult(
                            deviceId = deviceId,
                            result = value
                        )
                    )
                    else -> bigfootResultListeners.produceAResult(
                        SetPresetControllerResult(
                            deviceId = deviceId,
                            result = -1,
                            error = null
                        )
                    )
                }
            }

            // Other errors also use -1 as the result, but this time the exception is attached, so
            // listeners can tell them apart from a plain false answer.
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    SetPresetControllerResult(
                        deviceId = deviceId,
                        result = -1,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.setPreset(it) }

    /**
     * get the current Preset , GetPresetControllerResult
     */
    override fun getPreset() =
        object : BigfootWithTimeoutRequest<Int>() {
            // The preset number read from the device is passed through unchanged.
            override fun response(response: Int) =
                bigfootResultListeners.produceAResult(
                    GetPresetControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            // By this point error() has already ruled out the two tracked types, so this call
            // returns false and only logs the error a second time.
            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                // -1 stands for "no preset" in the failure result, the same value setPreset uses.
                bigfootResultListeners.produceAResult(
                    GetPresetControllerResult(
                        deviceId = deviceId,
                        result = -1,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.getPreset(it) }

    /**
     * factory reset of the device , FactoryResetControllerResult
     */
    override fun factoryReset() =
        object : BigfootWithTimeoutRequest<Boolean>() {
            // Reports the device's Boolean for the factory reset without changing it.
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    FactoryResetControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            // errorTracker only logs here, because tracked errors never reach notTimeoutError.
            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                bigfootResultListeners.produceAResult(
                    FactoryResetControllerResult(
                        deviceId = deviceId,
                        result = false,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.factoryReset(it) }

    /**
     * soft reset of the device, ResetDeviceActionResult
     */
    override fun deviceReset() =
        object : AlwaysRespondsTrue() {
            // AlwaysRespondsTrue turns every error into response(true), so listeners only ever see
            // true for this reset, even when sending it failed.
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    ResetDeviceActionResult(
                        deviceId = deviceId,
                        result = response
                    )
                )
        }.doSafely { bigfoot.systemReset(it) }

    /**
     * Change the Color of the Shoe , passing the r, g, b values and intensity
     */
    override fun changeColor(
        red: Int,
        green: Int,
        blue: Int,
        intensity: BigfootDeviceLEDIntensity
    ) {
        // Result handling lives in ChangeColorRequest, which receives this repository. It is sent
        // through doSafely like the other commands, so send failures reach that request's error
        // handling.
        ChangeColorRequest(this, red, green, blue, intensity).doSafely { bigfoot.setLEDColor(it) }
    }

    /**
     * get Current Tightness of the Shoe , CurrentPositionControllerResult
     */
    override fun currentPosition() =
        object : BigfootWithTimeoutRequest<Int>() {
            // The tightness is stored in the per-side cache before listeners are told, so a
            // listener reading the cache sees the new value.
            override fun response(response: Int) {
                // The cache is updated only on success; errors leave the previous tightness in
                // place.
                deviceCache.lastKnownTightness = response
                bigfootResultListeners.produceAResult(
                    CurrentPositionControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )
            }

            // errorTracker only logs here, for the same reason as in getPreset.
            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                // CoreRFNoResultException is reported as position 0 with no error attached. Any
                // other error is reported as position -1 with the exception attached.
                val pair = when (throwable) {
                    is CoreRFNoResultException -> Pair(0, null)
                    else -> Pair(-1, throwable)
                }
                // The pair chosen above supplies both the position and the error.
                bigfootResultListeners.produceAResult(
                    CurrentPositionControllerResult(
                        deviceId = deviceId,
                        result = pair.first,
                        error = pair.second
                    )
                )
            }
        }.doSafely { bigfoot.getPosition(it) }

    /**
     * get the current color
     */
    override fun getColor() =
        object : BigfootWithTimeoutRequest<ShoeLedLight>() {
            // The LED colour read from the device is converted to a BigfootColorPreset before it
            // is reported.
            override fun response(response: ShoeLedLight) =
                bigfootResultListeners.produceAResult(
                    GetColorControllerResult(
                        deviceId = deviceId,
                        result = BigfootColorPreset.valueOf(response)
                    )
                )

            // Logging is the only effect of errorTracker at this point.
            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                // The error carries the rejected red, green and blue values, which the check below
                // reads.
                if (throwable is InvalidShoeLEDColorDetected) {
                    // Only this exact combination triggers the corrective write. Every other
                    // rejected colour is only reported.
                    if (throwable.red == 0 && throwable.green == 240 && throwable.blue == 0) {
                        val bigfootColorPreset = BigfootColorPreset.HERO_BLUE
                        // Queues a separate colour request with the HERO_BLUE components at
                        // HIGHEST intensity. Its outcome is reported on its own, apart from the
                        // error result below.
                        changeColor(
                            bigfootColorPreset.red,
                            bigfootColorPreset.green,
                            bigfootColorPreset.blue,
                            BigfootDeviceLEDIntensity.HIGHEST
                        )
                    }
                }
                // The error result is sent even when the corrective write above was started, with
                // a null colour and the original exception.
                bigfootResultListeners.produceAResult(
                    GetColorControllerResult(
                        deviceId = deviceId,
                        result = null,
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.getLEDColor(it) }

    /**
     * get the battery level of the shoe
     */
    override fun battery() =
        object : BigfootWithTimeoutRequest<Battery>() {
            // The core RF Battery is converted with parseTo into the app's battery model before it
            // is reported.
            override fun response(response: Battery) =
                bigfootResultListeners.produceAResult(
                    BatteryControllerResult(
                        deviceId = deviceId,
                        result = response.parseTo()
                    )
                )

            // errorTracker only logs here.
            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                // A default-constructed battery model is sent with the error, so result is never
                // null. This is the app's model class, not the core RF Battery imported above.
                bigfootResultListeners.produceAResult(
                    BatteryControllerResult(
                        deviceId = deviceId,
                        result = com.jalsalix.innovation.android.bigfoot.ble.model.battery.Battery(),
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.batteryLevel(it) }

    /**
     * get the serial number of the Shoe
     */
    override fun getSerialNumber() =
        object : BigfootWithTimeoutRequestWithValue<String, com.jalsalix.corerf.bigfoot.Module>() {
            // The serial number is always requested for Module.PCA; no other module is asked.
            override val value: com.jalsalix.corerf.bigfoot.Module
                get() = com.jalsalix.corerf.bigfoot.Module.PCA

            // The device's string is passed through unchanged.
            override fun response(response: String) =
                bigfootResultListeners.produceAResult(
                    SerialNumberControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                // "xx" takes the place of the serial number in the failure result, and the
                // exception is attached.
                bigfootResultListeners.produceAResult(
                    SerialNumberControllerResult(
                        deviceId = deviceId,
                        result = "xx",
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.getSerialNumber(it) }

    /**
     * move to stored position   , returns MoveToControllerResult
     *
     */
    override fun moveToPreset() {
        // The request object comes from moveToPresetRequest and is sent with bigfoot.getPreset, so
        // the device is first asked for its stored preset.
        moveToPresetRequest().doSafely { bigfoot.getPreset(it) }
    }

    /**
     * get current Firmware version , GetFirmWareVersionControllerResult
     */
    override fun getCurrentFirmWareVersion() {
        // Reads the firmware version currently running on the device.
        object : BigfootWithTimeoutRequest<String>() {
            /**
             * The version string from the device is reported unchanged.
             */
            override fun response(response: String) =
                bigfootResultListeners.produceAResult(
                    GetFirmWareVersionControllerResult(
                        deviceId = deviceId,
                        result = response
                    )
                )

            /**
             * errorTracker only logs here.
             */
            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                // On failure the version field holds the fixed text "No Firmware Found", and the
                // exception is attached.
                bigfootResultListeners.produceAResult(
                    GetFirmWareVersionControllerResult(
                        deviceId = deviceId,
                        result = "No Firmware Found",
                        error = throwable
                    )
                )
            }
        }.doSafely { bigfoot.getCurrentFirmwareVersion(it) }
    }

    /**
     * isTargetGoldSlot is passed to bigfoot.transferFile together with the request. fileName is
     * supplied through the request's value.
     */
    override fun largeFileTransfer(fileName: String, isTargetGoldSlot: Boolean) {
        object : BigfootWithTimeoutRequestWithValueAndProgress<Boolean, String>() {
            /**
             * The final Boolean answer is ignored. Completion is reported only from onComplete.
             */
            override fun response(response: Boolean) {
            }

            /**
             * The getter returns the fileName argument whenever the transfer reads it.
             */
            override val value: String
                get() = fileName

            /**
             * Progress is sent as text: for example, 42.5f becomes the result "42.5" with
             * isComplete false. Each progress callback produces one result.
             */
            override fun onProgress(percent: Float) {
                bigfootResultListeners.produceAResult(
                    GetLargeFileTransferControllerResult(
                        deviceId = deviceId,
                        result = percent.toString(),
                        isComplete = false
                    )
                )
            }

            /**
             * Start of the transfer produces no result.
             */
            override fun onStart() {
            }

            /**
             * The completion result has an empty result string and isComplete true. It is the only
             * result with isComplete set to true.
             */
            override fun onComplete() {
                bigfootResultListeners.produceAResult(
                    GetLargeFileTransferControllerResult(
                        deviceId = deviceId,
                        result = "",
                        isComplete = true
                    )
                )
                logger.debug(" $deviceId Large File Transfer Complete", true)
            }

            /**
             * A failed transfer is reported with an empty string and isComplete false, plus the
             * exception. A timeout shows up only as a DISCONNECTED connection state.
             */
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    GetLargeFileTransferControllerResult(
                        deviceId = deviceId,
                        result = "",
                        isComplete = false,
                        error = throwable
                    )
                )
                logger.debug(
                    " $deviceId Large File Transfer Error : ${throwable::class.java.simpleName}",
                    true
                )
            }
        }.doSafely { bigfoot.transferFile(it, isTargetGoldSlot) }
    }

    override fun cancelLargeFileTransfer() {
        // Cancels a large file transfer that may be in progress.
        object : BigfootWithTimeoutRequest<Boolean>() {
            /**
             * Any Boolean answer from the device is reported as result true.
             */
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    CancelLargeFileTransferControllerResult(
                        deviceId = deviceId,
                        result = true
                    )
                )

            /**
             * errorTracker only logs here.
             */
            override fun notTimeoutError(throwable: Throwable) {
                errorTracker(throwable)
                // The failure result carries false and no error object, so listeners cannot see
                // the cause.
                bigfootResultListeners.produceAResult(
                    CancelLargeFileTransferControllerResult(
                        deviceId = deviceId,
                        result = false
                    )
                )
            }
        }.doSafely { bigfoot.cancelLargeFileTransfer(it) }
    }

    /**
     * update Firmware , UpdateFirmwareControllerResult
     */
    override fun updateFirmware() {
        // Starts a firmware upgrade on the device.
        object : BigfootWithTimeoutRequest<Boolean>() {
            /**
             * Any answer is reported as result true, then logged.
             */
            override fun response(response: Boolean) {
                bigfootResultListeners.produceAResult(
                    UpdateFirmwareControllerResult(
                        deviceId = deviceId,
                        result = true
                    )
                )
                logger.debug(" $deviceId Fw upgrade response", true)
            }

            /**
             * Errors not handled by errorTracker become result false, with no error attached.
             */
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    UpdateFirmwareControllerResult(
                        deviceId = deviceId,
                        result = false
                    )
                )
                logger.debug(" $deviceId Fw upgrade error", true)
            }
        }.doSafely { bigfoot.upgradeFirmware(it) }
    }

    /**
     * reset Foot Presence Sensor
     */
    override fun resetFootPresenceSensor() {
        // Produces no listener result at all. Both outcomes are only logged, and timeouts still go
        // through errorTracker.
        object : BigfootWithTimeoutRequest<Boolean>() {
            /**
             * The answer value itself is not looked at, only logged as a response.
             */
            override fun response(response: Boolean) =
                logger.debug(" $deviceId Reset FPS response", true)

            /**
             * Non-tracked errors are logged and dropped.
             */
            override fun notTimeoutError(throwable: Throwable) {
                logger.debug(" $deviceId Reset FPS error", true)
            }
        }.doSafely { bigfoot.resetFootPresenceSensor(it) }
    }

    /**
     * calibrate Foot Presence Sensor
     */
    override fun calibrateFootPresenceSensor() {
        // Like resetFootPresenceSensor, this only logs. Listeners learn nothing except tracked
        // connection errors.
        object : BigfootWithTimeoutRequest<Boolean>() {
            override fun response(response: Boolean) =
                logger.debug(" $deviceId Calibrate FPS response", true)

            override fun notTimeoutError(throwable: Throwable) {
                logger.debug(" $deviceId Calibrate FPS error", true)
            }
        }.doSafely { bigfoot.calibrateFootPresenceSensor(it) }
    }

    /**
     * turn the Foot Presence Sensor on or off
     */
    override fun setFootPresenceSensor(turnOn: Boolean) {
        // The turnOn flag is the value sent with the request.
        object : BigfootWithTimeoutRequestWithValue<Boolean, Boolean>() {
            /**
             * The getter returns the argument each time it is read.
             */
            override val value: Boolean
                get() = turnOn

            /**
             * Any answer, true or false, is reported as result true.
             */
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    EnableFootPressureSensorActionResult(
                        deviceId = deviceId,
                        result = true
                    )
                )

            /**
             * Non-tracked errors are reported as result false without the exception.
             */
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    EnableFootPressureSensorActionResult(
                        deviceId = deviceId,
                        result = false
                    )
                )
            }
        }.doSafely { bigfoot.setFootPresenceSensor(it) }
    }

    /**
     * Receives the outcome of getFirmwareImageStats. Successes and classified failures both arrive
     * as a version string.
     */
    interface FirmwareStatsCallback {
        /**
         * called with the firmware version found in the slot
         */
        fun result(version: String)
    }

    /**
     * Reads the gold slot; handling of the returned string belongs to
     * GetFirmwareImageStatsInGoldSlotCallback, which is given this repository.
     */
    override fun getFirmwareImageStatsInGoldSlot() {
        getFirmwareImageStats(FIRMWARE_IMAGE_STATUS.GOLD_MCU, GetFirmwareImageStatsInGoldSlotCallback(this))
    }

    /**
     * Same request as the gold slot, but for the upgrade slot and with its own callback.
     */
    override fun getFirmwareImageStatsInUpgradeSlot() {
        getFirmwareImageStats(FIRMWARE_IMAGE_STATUS.UPGRADE_MCU, FirmwareImageStatsInUpgradeSlotCallback(this))
    }

    /**
     * Public so both slot readers can share it. The callback, not the listeners, gets the outcome,
     * and it is not called at all when the error is a timeout or a missing GATT connection.
     */
    fun getFirmwareImageStats(
        slotImageId: FIRMWARE_IMAGE_STATUS,
        callback: FirmwareStatsCallback
    ) {
        // The slot is picked through its slotId, which is sent as the request's value.
        object : BigfootWithTimeoutRequestWithValue<String, Int>() {
            /**
             * The slotId getter is evaluated each time the request reads its value.
             */
            override val value: Int
                get() = slotImageId.slotId

            /**
             * Logs the slot and version, then forwards the device's version string unchanged.
             */
            override fun response(response: String) {
                logger.debug(
                    "$deviceId Slot Id : ${slotImageId.toString()} Version : $response  ", true,
                    " IMAGE_STATS"
                )
                callback.result(version = response)
            }

            /**
             * Failures are turned into placeholder version strings, so the callback always
             * receives a string rather than an error.
             */
            override fun notTimeoutError(throwable: Throwable) {
                when (throwable) {
                    is InvalidFirmwareStatusInSlot -> {
                        logger.debug(
                            "$deviceId : InvalidFirmwareStatusInSlotException",
                            true,
                            " IMAGE_STATS"
                        )
                        // The callback receives the partial-image marker as if it were a version.
                        callback.result(GoldSlotFirmwareVersionUtil.GOLD_SLOT_IMAGE_PARTIAL)
                    }
                    else -> {
                        logger.debug(
                            "$deviceId : InvalidNumberOfZerosDetectedException", true,
                            " IMAGE_STATS"
                        )
                        // All such errors are reported to the callback as the empty-slot marker.
                        callback.result(GoldSlotFirmwareVersionUtil.GOLD_SLOT_IMAGE_EMPTY)
                    }
                }
            }
        }.doSafely { bigfoot.getFirmwareImageStats(it) }
    }

    /**
     * set the Gold Slot
     */
    override fun setGoldSlot() {
        // Asks the device to use the gold slot.
        object : BigfootWithTimeoutRequest<Boolean>() {
            /**
             * Any Boolean answer is reported as result true.
             */
            override fun response(response: Boolean) {
                bigfootResultListeners.produceAResult(
                    SetGoldSlotActionResult(
                        deviceId = deviceId,
                        result = true
                    )
                )
                logger.debug(" $deviceId Set Gold Slot", true)
            }

            /**
             * Non-tracked errors are reported as result false, with no exception attached.
             */
            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    SetGoldSlotActionResult(
                        deviceId = deviceId,
                        result = false
                    )
                )
                logger.debug(" $deviceId Set Gold Slot error", true)
            }
        }.doSafely { bigfoot.setGoldSlot(it) }
    }

    /**
     * set the Upgrade Slot
     */
    override fun setUpgradeSlot() {
        // Asks the device to use the upgrade slot. Results follow the same rules as setGoldSlot.
        object : BigfootWithTimeoutRequest<Boolean>() {
            override fun response(response: Boolean) {
                bigfootResultListeners.produceAResult(
                    SetUpgradeSlotActionResult(
                        deviceId = deviceId,
                        result = true
                    )
                )
                logger.debug(" $deviceId Set Upgrade Slot response", true)
            }

            override fun notTimeoutError(throwable: Throwable) {
                bigfootResultListeners.produceAResult(
                    SetUpgradeSlotActionResult(
                        deviceId = deviceId,
                        result = false
                    )
                )
                logger.debug(" $deviceId Set Upgrade Slot  error", true)
            }
        }.doSafely { bigfoot.setUpgradeSlot(it) }
    }

    /**
     * restart the Device
     */
    override fun deviceRestart() {
        // Uses bigfoot.reset. Like deviceReset, every error becomes a true result.
        object : AlwaysRespondsTrue() {
            /**
             * Always reports true; the response argument is never read.
             */
            override fun response(response: Boolean) =
                bigfootResultListeners.produceAResult(
                    DeviceRestartActionResult(
                        deviceId = deviceId,
                        result = true
                    )
                )
        }.doSafely { bigfoot.reset(it) }
    }

    /**
     * empty the Gold Slot
     */
    override fun emptyGoldSlot() {
        // Both outcomes are only logged; listeners receive no result for emptying the gold slot.
        object : BigfootWithTimeoutRequest<Boolean>() {
            override fun response(response: Boolean) {
                logger.debug(" $deviceId Emptied the Slot response", true)
            }

            override fun notTimeoutError(throwable: Throwable) {
                logger.debug(" $deviceId Emptied the Slot error", true)
            }
        }.doSafely { bigfoot.emptyGoldSlot(it) }
    }

    /**
     * simplify error handling
     */
    private inline fun <Request : CoreRFRequest<*>> Request.doSafely(
        crossinline block: (Request) -> Unit
    ) = BigfootExecutor.IO.execute {
        // Inside this extension, this is the request itself. Exceptions thrown while building or
        // sending are passed to the request's own error(), so they follow the same timeout and
        // GATT tracking as errors the device reports.
        runCatching {
            // Logs the request object itself, using its toString.
            logger.debug("$deviceId executing request:$this", false, "BigfootControllerRepository")
            block(this)
        }.onFailure { error: Throwable ->
            this.error(error)
        }
    }

    /**
     * Base for commands whose answer has no input value. error() gives errorTracker the first
     * look, so each subclass's notTimeoutError only sees errors that errorTracker did not handle.
     */
    abstract inner class BigfootWithTimeoutRequest<Value> :
        BigfootRequest<Value> {
        /**
         * We track certain errors
         */
        override fun error(throwable: Throwable) {
            // When errorTracker returns true, the device has already been shut down and a
            // connection-state result sent, so the command-specific result is skipped.
            if (!errorTracker(throwable)) notTimeoutError(throwable)
        }

        /**
         * this will be called if the error is not timeout and connection error
         */
        abstract fun notTimeoutError(throwable: Throwable)
    }

    /**
     * Any error is answered with a successful response
     */
    abstract inner class AlwaysRespondsTrue :
        BigfootRequest<Boolean> {
        /**
         * Replaces error handling with a success response. Subclasses only implement response, and
         * it is called exactly once per outcome.
         */
        override fun error(throwable: Throwable) {
            // Because errorTracker is bypassed, a timeout here does not shut the device down or
            // report a connection state.
            response(true)
        }
    }

    /**
     * Same error routing as BigfootWithTimeoutRequest, for requests that send a value with the
     * command.
     */
    abstract inner class BigfootWithTimeoutRequestWithValue<Response, Value> :
        BigfootRequestWithValue<Response, Value> {
        /**
         * We track certain errors
         */
        override fun error(throwable: Throwable) {
            // A true return means the error was already turned into a connection-state result.
            if (!errorTracker(throwable)) notTimeoutError(throwable)
        }

        /**
         * this will be called if the error is not timeout and connection error
         */
        abstract fun notTimeoutError(throwable: Throwable)
    }

    /**
     * Same error routing, for requests that also report progress, such as the file transfer.
     */
    abstract inner class BigfootWithTimeoutRequestWithValueAndProgress<Response, Value> :
        BigfootRequestWithValueAndProgress<Response, Value> {

        /**
         * We track certain errors
         */
        override fun error(throwable: Throwable) {
            // Tracked errors end the transfer without any GetLargeFileTransferControllerResult
            // being sent.
            if (!errorTracker(throwable)) notTimeoutError(throwable)
        }

        /**
         * this will be called if the error is not timeout and connection error
         */
        abstract fun notTimeoutError(throwable: Throwable)
    }

    /**
     * Tracking Error Gatt Errors
     */
    internal fun errorTracker(error: Throwable): Boolean {
        // Every error passed in is logged, including ones that return false. That is why callers
        // that run after error() log the same error twice.
        logger.error("$deviceId Error occurred: $error", error)

        // Only these two exception types are tracked; subclasses and wrapped causes are checked
        // only as far as the Kotlin is test on the error itself goes.
        val timeout = error is TimeoutException
        val deviceDisconnected = error is NoBluetoothGattExists
        // Returns true when the error was handled here as a connection problem, and false when the
        // caller must report it itself.
        return when {
            timeout -> {
                // A timeout shuts the device down through the connection manager before listeners
                // are told it is DISCONNECTED.
                IConnectionManager.get().shutdownDevice(deviceId)
                bigfootResultListeners.produceAResult(
                    BigfootConnectionStateControllerResult(
                        deviceId = deviceId,
                        result = BigfootConnectionState.DISCONNECTED
                    )
                )
                // Tells the request base classes to skip their command-specific failure result.
                true
            }
            deviceDisconnected -> {
                // A missing GATT connection also shuts the device down, but is reported as
                // NOT_INITIATED instead of DISCONNECTED.
                IConnectionManager.get().shutdownDevice(deviceId)
                bigfootResultListeners.produceAResult(
                    BigfootConnectionStateControllerResult(
                        deviceId = deviceId,
                        result = BigfootConnectionState.NOT_INITIATED
                    )
                )
                // Handled the same way as a timeout.
                true
            }
            else -> false
        }
    }

    /**
     * Bigfoot Object
     */
    internal val bigfoot: ICoreRFBigfoot by lazy { ICoreRFBigfoot.create(deviceId) }

    /**
     * Listener dispatches connection changes to the result listeners
     */
    private val connectionListener = object : ConnectionStateListener {
        // The connection manager is shared by every device, so callbacks for other shoes can
        // arrive here.
        override fun onConnectionChanged(
            deviceId: String,
            coreRFConnectionState: CoreRFConnectionState
        ) {
            // Events for any other device are dropped, so this repository only reports its own
            // shoe.
            if (deviceId != this@BigfootControllerRepositoryImpl.deviceId) return
            val bigfootConnectionState =
                this@BigfootControllerRepositoryImpl.toBigfootConnectionState(
                    coreRFConnectionState
                )
            // The cache entry is updated only when its serialNumber equals this deviceId.
            // Otherwise the state is still reported but the cache keeps its old value.
            if (deviceCache.serialNumber == deviceId) {
                deviceCache.lastKnownConnectionState = bigfootConnectionState
            }
            // The mapping above runs first. For an authenticated state, listeners therefore
            // receive the authentication key result before this state result.
            bigfootResultListeners.produceAResult(
                BigfootConnectionStateControllerResult(
                    deviceId = deviceId,
                    result = bigfootConnectionState
                )
            )
        }

        // Called when the current state is asked for through currentConnectionState, not on a
        // state change.
        override fun onCurrentConnection(
            deviceId: String,
            coreRFConnectionState: CoreRFConnectionState
        ) {
            // The same deviceId filter is applied as for live changes.
            if (deviceId != this@BigfootControllerRepositoryImpl.deviceId) return
            val bigfootConnectionState =
                this@BigfootControllerRepositoryImpl.toBigfootConnectionState(
                    coreRFConnectionState
                )
            // The cache is updated under the same serialNumber rule as for changes.
            if (deviceCache.serialNumber == deviceId) {
                deviceCache.lastKnownConnectionState = bigfootConnectionState
            }
            // The type differs from the change callback, so listeners can tell a requested
            // snapshot from a live change.
            bigfootResultListeners.produceAResult(
                BigfootCurrentConnectionStateControllerResult(
                    deviceId = deviceId,
                    result = bigfootConnectionState
                )
            )
        }
    }

    /**
     * The LocalBroadcastManager will be used to get the messages from Ripley
     */
    private val coreRFBroadcastReceiver: BroadcastReceiver by lazy {
        // The factory receives this repository and is invoked to build the receiver. Because it is
        // lazy, the receiver is first built by connect; disconnect only reads it after
        // receiverAttached has been set.
        CoreRFBroadcastReceiverFactory(this)()
    }

    /**
     * lazy loading of the connectionManager
     */
    private val connectionManager: IConnectionManager by lazy {
        // Resolved on first use. errorTracker calls IConnectionManager.get() directly instead of
        // reading this property.
        IConnectionManager.get()
    }

    /**
     * converts CoreRFConnectionState to BigfootConnectionState
     */
    private fun toBigfootConnectionState(coreRFConnectionState: CoreRFConnectionState): BigfootConnectionState =
        when (coreRFConnectionState) {
            is NotInitiatedCoreRFConnectionState -> BigfootConnectionState.NOT_INITIATED
            is ConnectionStartingCoreRFConnectionState -> BigfootConnectionState.CONNECTION_STARTING
            is ConnectingCoreRFConnectionState -> BigfootConnectionState.CONNECTING
            is ConnectedAndStartingAuthenticationFlowCoreRFConnectionState -> BigfootConnectionState.CONNECTED_AND_STARTING_AUTHENTICATION_FLOW
            is ConnectedAndAuthenticationFailureCoreRFConnectionState -> BigfootConnectionState.CONNECTED_AND_AUTHENTICATION_FAILURE
            is ReconnectedAndStartAuthFlowCoreRFConnectionState -> BigfootConnectionState.RECONNECTED_AND_START_AUTH_FLOW
            is ConnectedAndRequiresAuthenticationCoreRFConnectionState -> BigfootConnectionState.CONNECTED_AND_REQUIRES_AUTHENTICATION
            is ConnectedAndAuthenticatedCoreRFConnectionState -> {
                // Mapping this state has a side effect: listeners get the device id, address and
                // key before the mapped state is returned. It happens on every mapping, so each
                // currentConnectionState call while authenticated sends the key again.
                bigfootResultListeners.produceAResult(
                    AuthenticationKeyControllerResult(
                        coreRFConnectionState.deviceId,
                        coreRFConnectionState.address,
                        coreRFConnectionState.key
                    )
                )
                // Returned after the key result has been produced.
                BigfootConnectionState.CONNECTED_AND_AUTHENTICATED
            }
            is DisconnectedCoreRFConnectionState -> BigfootConnectionState.DISCONNECTED
            is ClosedCoreRFConnectionState -> BigfootConnectionState.CLOSED
            is NothingCoreRFConnectionState -> BigfootConnectionState.FORCED_CLOSE_BY_CORE_RF
            is CannotResolveCloseAndTerminateRFConnectionState -> BigfootConnectionState.NOT_INITIATED
            is CannotResolveCloseAndTerminateUserManuallyUnpairCoreRFConnectionState -> BigfootConnectionState.USER_INTERVENTION_REQUIRED
            is UserInterventionRequired -> BigfootConnectionState.USER_INTERVENTION_REQUIRED_BLE
        }

    /**
     * ACTION_RIPLEY_MESSAGE_AVAILABLE is the action that connect registers the receiver for.
     */
    companion object {
        /**
         * events from core rf
         */
        const val BATTERY_CHARGER_STATE_GET = 0x51
        const val EXCHANGE_PUBLIC_KEY = 0x6f
        const val SERVO_MOVE_COMPLETE_EVENT = 0x05

        /**
         * events from localbroadcast manager
         */
        const val ACTION_RIPLEY_MESSAGE_AVAILABLE =
            "com.jalsalix.corerf.ACTION_RIPLEY_MESSAGE_AVAILABLE"
        const val CORERF_EXTRA_DATA = "com.jalsalix.corerf.EXTRA_DATA"
        const val DEVICE_ADDRESS = "com.jalsalix.corerf.DEVICE_ADDRESS"
    }
}
