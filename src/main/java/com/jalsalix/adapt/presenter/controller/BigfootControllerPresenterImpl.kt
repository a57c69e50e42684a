/*
 * Wraps one device's controller repository: requests are routed to repository calls, and results
 * from the repository's listener are forwarded by post. Lifecycle events drive it: START registers
 * the listener, RESUME and PAUSE switch whether results are posted, and STOP unregisters. The
 * constructor registers the listener at once and then observes the lifecycle, so the same shared
 * flags gate both paths. Successful results first go through mapAndUpdateDeviceCache with the
 * cache for the right or left device.
 */
package com.jalsalix.adapt.presenter.controller

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.innovation.android.bigfoot.ble.IDeviceCache
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.controller.BigfootControllerResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.controller.BigfootControllerRepository

/**
 * Being a data class, equals and hashCode cover only the four constructor values, not the mutable
 * flags below.
 */
data class BigfootControllerPresenterImpl(
    override val eventUUID: EventUUID,
    override val bigfootDevice: BigfootDevice,
    val lifecycle: Lifecycle,
    private val alwaysRespond: Boolean
) : Presenter<BigfootControllerActionRequest, BigfootControllerActionResult>(), BigfootControllerPresenter, LifecycleObserver {
    /**
     * Set by RESUME and cleared by PAUSE; when alwaysRespond is true, results are posted
     * regardless of this flag.
     */
    private var respond = false
    /**
     * Guards addListener so that the call from init followed by the START replay does not register
     * the listener twice.
     */
    private var listenerAdded = false
    private var connectionCalled = false

    // Looked up for the device on every access
    private val bigfootControllerRepository: BigfootControllerRepository
        get() = BigfootControllerRepository.get(bigfootDevice)

    /**
     * Lazy so one listener instance is created on first use; removeListener must pass this same
     * instance to unregister it.
     */
    private val resultListener: BigfootResultListener<BigfootControllerResult> by lazy {
        object : BigfootResultListener<BigfootControllerResult> {
            override fun onEvent(result: BigfootResult<BigfootControllerResult>) {
                // Results arriving while paused, or between STOP and START, are dropped unless
                // alwaysRespond is set.
                if (respond || alwaysRespond) {
                    if (result is OnSuccessBigfootResult) {
                        // The success payload is cast to BigfootControllerResult and passed to
                        // mapAndUpdateDeviceCache with this presenter's eventUUID and the side's
                        // cache, and the value it returns is what gets posted.
                        val newResult = ((result as OnSuccessBigfootResult<*>).result as BigfootControllerResult).mapAndUpdateDeviceCache(
                            eventUUID,
                            deviceCache
                        )
                        post(newResult)
                    } else if (result is OnFailureBigfootResult) {
                        // Failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Runs in declaration order, after resultListener's delegate is set up.
     */
    init {
        // Reads the getter only for its call to BigfootControllerRepository.get with this device;
        // the returned value is discarded.
        bigfootControllerRepository
        this.addListener()
        // A lifecycle registry replays events up to its current state to a new observer, so a
        // started owner triggers addListener again, which the flag makes a no-op, and a resumed
        // owner also turns respond on.
        lifecycle.addObserver(this)
    }

    /**
     * Picks the cache by the last character of stringIdentifier: an id ending in uppercase 'R'
     * uses rightDevice, and any other ending, including lowercase 'r', uses leftDevice.
     */
    private val deviceCache: IDeviceCache = if (bigfootDevice.stringIdentifier.endsWith('R')) InMemoryBigfootCoreCache.rightDevice else InMemoryBigfootCoreCache.leftDevice

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun addListener() {
        if (!listenerAdded) {
            bigfootControllerRepository.addListener(resultListener)
            listenerAdded = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun respondToChanges() {
        respond = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun stopToChanges() {
        respond = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun removeListener() {
        // Not guarded by listenerAdded; clearing the flag lets the next START register again.
        bigfootControllerRepository.removeListener(resultListener)
        listenerAdded = false
    }

    /**
     * Nothing is returned to the caller; results the repository sends to its listeners come back
     * only through onEvent and post.
     */
    override fun requestTo(request: BigfootControllerActionRequest) {
        NikeLogger.debug(BigfootControllerPresenterImpl::class.java.simpleName, "BigfootViewModel.requestToResult, $request")
        // Each request type maps to exactly one repository call, with its fields passed straight
        // through; a type not matched here makes no call.
        when (request) {
            is ConnectControllerActionRequest -> {
                connectionCalled = true;
                // Connects with the device's own authenticationKey rather than a value from the
                // request.
                bigfootControllerRepository.connect(bigfootDevice.authenticationKey)
            }

            is CurrentConnectionControllerActionRequest -> {
                bigfootControllerRepository.currentConnectionState()
            }

            is DisconnectControllerActionRequest -> {
                bigfootControllerRepository.disconnect()
            }

            is TightenControllerActionRequest -> {
                bigfootControllerRepository.tighten()
            }

            is LoosenControllerActionRequest -> {
                bigfootControllerRepository.loosen()
            }

            is BatteryControllerActionRequest -> {
                bigfootControllerRepository.battery()
            }

            is BlinkControllerActionRequest -> {
                bigfootControllerRepository.blink()
            }

            is MoveToControllerActionRequest -> {
                bigfootControllerRepository.moveTo(request.moveTo)
            }

            is SetPresetControllerActionRequest -> {
                bigfootControllerRepository.setPreset(request.percent)
            }

            is GetPresetControllerActionRequest -> {
                bigfootControllerRepository.getPreset()
            }

            is CurrentPositionControllerActionRequest -> {
                bigfootControllerRepository.currentPosition()
            }

            is MoveToPresetControllerActionRequest -> {
                bigfootControllerRepository.moveToPreset()
            }

            is SerialNumberControllerActionRequest -> {
                bigfootControllerRepository.getSerialNumber()
            }

            is FactoryResetControllerActionRequest -> {
                bigfootControllerRepository.factoryReset()
            }

            is DeviceResetControllerActionRequest -> {
                bigfootControllerRepository.deviceReset()
            }

            is ChangeColorControllerActionRequest -> {
                // The red, green and blue values come from the color's preset, while intensity
                // comes from the color object itself.
                bigfootControllerRepository.changeColor(
                    request.bigfootDeviceColor.bigfootColorPreset.red,
                    request.bigfootDeviceColor.bigfootColorPreset.green,
                    request.bigfootDeviceColor.bigfootColorPreset.blue,
                    request.bigfootDeviceColor.intensity
                )
            }

            is CloseControllerActionRequest -> {
                // Close has the same effect as Disconnect here; neither removes the listener or
                // touches the lifecycle flags.
                bigfootControllerRepository.disconnect()
            }

            is GetColorControllerActionRequest -> {
                bigfootControllerRepository.getColor()
            }

            is GetFirmWareVersionControllerActionRequest -> {
                bigfootControllerRepository.getCurrentFirmWareVersion()
            }
            is GetLargeFileTransferControllerActionRequest -> {
                // The target slot is decided by isTargetGoldSlot, passed along with the file name.
                bigfootControllerRepository.largeFileTransfer(request.filename, request.isTargetGoldSlot)
            }
            is CancelLargeFileTransferControllerActionRequest -> {
                bigfootControllerRepository.cancelLargeFileTransfer()
            }
            is UpdateFirmwareControllerActionRequest -> {
                bigfootControllerRepository.updateFirmware()
            }
            is CalibrateFootPresenceSensorActionRequest -> {
                bigfootControllerRepository.calibrateFootPresenceSensor()
            }
            is ResetFootPresenceSensorActionRequest -> {
                bigfootControllerRepository.resetFootPresenceSensor()
            }
            is SetFootPresenceSensorActionRequest -> {
                // turnOn is passed through unchanged, so one request type covers both enabling and
                // disabling the sensor.
                bigfootControllerRepository.setFootPresenceSensor(request.turnOn)
            }
            is GetFirmwareImageStatsInGoldSlotActionRequest -> {
                bigfootControllerRepository.getFirmwareImageStatsInGoldSlot()
            }
            is GetFirmwareImageStatsInUpgradeSlotActionRequest -> {
                bigfootControllerRepository.getFirmwareImageStatsInUpgradeSlot()
            }
            is SetGoldSlotActionRequest -> {
                bigfootControllerRepository.setGoldSlot()
            }
            is SetUpgradeSlotActionRequest -> {
                bigfootControllerRepository.setUpgradeSlot()
            }
            is EmptyGoldActionRequest -> {
                bigfootControllerRepository.emptyGoldSlot()
            }
            is DeviceRestartActionRequest -> {
                bigfootControllerRepository.deviceRestart()
            }
        }
    }
}
