/*
 * Routes each action result passed to onEvent to at most one typed callback supplied through the
 * constructor, so subclasses need not write their own chain of type checks. A single when
 * expression picks the branch by the result's runtime type. Each branch then applies the same two
 * gates: the shared pauseListening flag, toggled by pauseResponding and resumeResponding, and an
 * optional match between the configured device's eventUUID and the result's eventUUID. A callback
 * left null makes its result type a no-op, as does any result type with no branch. Because the
 * class is sealed, only subclasses declared in the same package and module can extend it and
 * supply the tag, device and callbacks.
 */
package com.jalsalix.adapt.marshaller

import com.jalsalix.adapt.INikeLogger
import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.model.DeviceUUID
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.controller.AuthenticationKeyControllerActionResult
import com.jalsalix.adapt.presenter.controller.BatteryControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootControllerActionResult
import com.jalsalix.adapt.presenter.controller.BigfootCurrentConnectionStateControllerActionResult
import com.jalsalix.adapt.presenter.controller.BlinkControllerActionResult
import com.jalsalix.adapt.presenter.controller.CancelLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.controller.ChangeColorControllerActionResult
import com.jalsalix.adapt.presenter.controller.CurrentPositionControllerActionResult
import com.jalsalix.adapt.presenter.controller.DeviceResetControllerActionResult
import com.jalsalix.adapt.presenter.controller.DeviceRestartControllerActionResult
import com.jalsalix.adapt.presenter.controller.EnableFootPressureControllerSensorActionResult
import com.jalsalix.adapt.presenter.controller.FactoryResetControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetColorControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetFirmwareImageStatsControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetFirmwareImageStatsInUpgradeSlotControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetFirmwareVersionControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetLargeFileTransferControllerActionResult
import com.jalsalix.adapt.presenter.controller.GetPresetControllerActionResult
import com.jalsalix.adapt.presenter.controller.LoosenControllerActionResult
import com.jalsalix.adapt.presenter.controller.MoveToControllerActionResult
import com.jalsalix.adapt.presenter.controller.MoveToPresetControllerActionResult
import com.jalsalix.adapt.presenter.controller.SerialNumberControllerActionResult
import com.jalsalix.adapt.presenter.controller.SetGoldSlotControllerActionResult
import com.jalsalix.adapt.presenter.controller.SetPresetControllerActionResult
import com.jalsalix.adapt.presenter.controller.SetUpgradeSlotControllerActionResult
import com.jalsalix.adapt.presenter.controller.TightenControllerActionResult
import com.jalsalix.adapt.presenter.controller.UpdateFirmwareControllerActionReult
import com.jalsalix.adapt.presenter.controller.UpdatedNotificationControllerActionResult

/**
 * Convenience abstract class for [BigfootController]s that don't want to implement a headache
 * inducing chain of if is statements in their onEvent(result) implementations. [BigfootEventResponder]
 * has type safe option for each type of result that could be passed into a typical if chain.
 *
 * For convenience, optional parameter of [DeviceUUID] to filter on [EventUUID] is supported.
 * Addtionally, if a more manual approach is required, responding to events can be turned off and back
 * on.
 */
sealed class BigfootEventResponder(
    private val tag : String,
    private val deviceUUID: DeviceUUID?,
    /** Invoked when a [TightenControllerActionResult] is received */
    private val tightenActionResult: ((result: TightenControllerActionResult) -> Unit)?,
    /** Invoked when a [LoosenControllerActionResult] is received */
    private val loosenActionResult: ((result: LoosenControllerActionResult) -> Unit)?,
    /** Invoked when a [BatteryControllerActionResult] is received */
    private val batteryActionResult: ((result: BatteryControllerActionResult) -> Unit)?,
    /** Invoked when a [MoveToPresetControllerActionResult] is received */
    private val moveToPresetActionResult: ((result: MoveToPresetControllerActionResult) -> Unit)?,
    /** Invoked when a [BlinkControllerActionResult] is received */
    private val blinkActionResult: ((result: BlinkControllerActionResult) -> Unit)?,
    /** Invoked when a [SerialNumberControllerActionResult] is received */
    private val serialNumberActionResult: ((result: SerialNumberControllerActionResult) -> Unit)?,
    /** Invoked when a [MoveToControllerActionResult] is received */
    private val moveToActionResult: ((result: MoveToControllerActionResult) -> Unit)?,
    /** Invoked when a [SetPresetControllerActionResult] is received */
    private val setPresetActionResult: ((result: SetPresetControllerActionResult) -> Unit)?,
    /** Invoked when a [GetPresetControllerActionResult] is received */
    private val getPresetActionResult: ((result: GetPresetControllerActionResult) -> Unit)?,
    /** Invoked when a [FactoryResetControllerActionResult] is received */
    private val factoryResetActionResult: ((result: FactoryResetControllerActionResult) -> Unit)?,
    /** Invoked when a [DeviceResetControllerActionResult] is received */
    private val deviceResetActionResult: ((result: DeviceResetControllerActionResult) -> Unit)?,
    /** Invoked when a [ChangeColorControllerActionResult] is received */
    private val changeColorActionResult: ((result: ChangeColorControllerActionResult) -> Unit)?,
    /** Invoked when a [GetColorControllerActionResult] is received */
    private val getColorActionResult: ((result: GetColorControllerActionResult) -> Unit)?,
    /** Invoked when a [CurrentPositionControllerActionResult] is received */
    private val currentPositionActionResult: ((result: CurrentPositionControllerActionResult) -> Unit)?,
    /** Invoked when a [GetFirmwareVersionControllerActionResult] is received */
    private val getFirmwareVersionActionResult: ((result: GetFirmwareVersionControllerActionResult) -> Unit)?,
    /** Invoked when a [UpdatedNotificationControllerActionResult] is received */
    private val subscribeToUpdateNotificationsActionResult: ((result: UpdatedNotificationControllerActionResult) -> Unit)?,
    /** Invoked when a [GetLargeFileTransferControllerActionResult] is received */
    private val getLargeFileTransferActionResult: ((result: GetLargeFileTransferControllerActionResult) -> Unit)?,
    /** Invoked when a [BigfootConnectionStateControllerActionResult] is received */
    private val bigfootConnectionStateDeviceActionResult: ((result: BigfootConnectionStateControllerActionResult) -> Unit)?,
    /** Invoked when a [BigfootCurrentConnectionStateControllerActionResult] is received */
    private val bigfootCurrentConnectionStateControllerActionResult: ((result: BigfootCurrentConnectionStateControllerActionResult) -> Unit)?,
    /** Invoked when a [UpdateFirmwareControllerActionReult] is received */
    private val updateFirmwareActionResult: ((result: UpdateFirmwareControllerActionReult) -> Unit)?,
    /** Invoked when a [AuthenticationKeyControllerActionResult] is received */
    private val authenticationKeyControllerActionResult: ((result: AuthenticationKeyControllerActionResult) -> Unit)?,
    /** Invoked when a [EnableFootPressureControllerSensorActionResult] is received */
    private val enableFootPressureSensorActionResult : ((result: EnableFootPressureControllerSensorActionResult) -> Unit)?,
    /** Invoked when a [GetFirmwareImageStatsControllerActionResult] is received */
    private val getFirmwareImageStatsResult: ((result: GetFirmwareImageStatsControllerActionResult) -> Unit)?,
    /** Invoked when a [GetFirmwareImageStatsInUpgradeSlotControllerActionResult] is received */
    private val getFirmwareImageSlotInUpgradeStatsResult: ((result: GetFirmwareImageStatsInUpgradeSlotControllerActionResult) -> Unit)?,
    /** Invoked when a [SetGoldSlotControllerActionResult] is received */
    private val setGoldSlotControllerActionResult: ((result: SetGoldSlotControllerActionResult) -> Unit)?,
    /** Invoked when a [SetUpgradeSlotControllerActionResult] is received */
    private val setUpgradeSlotControllerActionResult: ((result: SetUpgradeSlotControllerActionResult) -> Unit)?,
    /** Invoked when a [DeviceRestartControllerActionResult] is received */
    private val deviceRestartControllerActionResult: ((result: DeviceRestartControllerActionResult) -> Unit)?,
    /** Invoked when a [CancelLargeFileTransferControllerActionResult] is received */
    private val cancelLargeFileTransferActionResult: ((result: CancelLargeFileTransferControllerActionResult) -> Unit)?,
){

    // Returns the tag given to the constructor, unchanged. Nothing else in this class reads the
    // tag, so it exists for callers that need to tell responders apart.
    fun getTag() = tag

    // Shared gate read at the start of every branch in onEvent and in invokeOrLog. It starts
    // false, so a new responder delivers results at once. While it is true, matching results are
    // dropped rather than queued, so nothing is replayed after resumeResponding.
    private var pauseListening = false

    // Holds the NikeLogger object through the INikeLogger interface type.
    private val log : INikeLogger = NikeLogger

    /**
     * Disables responding to events
     */
    fun pauseResponding() {
        // Takes effect from the next onEvent call and does not stop a callback that is already
        // running. Because it only sets the flag, calling it twice has the same effect as calling
        // it once.
        pauseListening = true
    }

    /**
     * Resumes responding to events
     */
    fun resumeResponding() {
        // Clears the flag without counting earlier pause calls, so one resume undoes any number of
        // pauses. Results that arrived during the pause are not delivered.
        pauseListening = false
    }

    /**
     * Passes the result to the matching callback, unless responding is paused or the
     * result's event UUID differs from the device's one.
     */
    fun onEvent(result: BigfootControllerActionResult) {

        // Branches are checked top to bottom and only the first matching `is` branch runs. If one
        // of these result types extended another one listed earlier, only the earlier callback
        // would fire. The else branch ignores a result of any type not listed here without
        // error. Callbacks run synchronously on the thread that calls onEvent, and an
        // exception thrown by a callback propagates out of onEvent.
        when(result) {

            is TightenControllerActionResult ->
                if (!pauseListening && tightenActionResult != null) {
                    // The filter is off when no device was given or when the device's eventUUID is
                    // null. In either case every unpaused result of this type reaches the
                    // callback, whatever eventUUID it carries.
                    if (deviceUUID?.eventUUID == null) {
                        // The is branch has already smart cast result to
                        // TightenControllerActionResult, so the callback receives the specific
                        // type without a manual cast.
                        tightenActionResult.invoke(result)
                    } else {
                        // Reaching this else means deviceUUID and its eventUUID are both non-null.
                        // Kotlin's == calls equals, so a device eventUUID of E1 lets a result
                        // carrying E1 through and silently drops one carrying E2 or null.
                        if (deviceUUID.eventUUID == result.eventUUID)
                            tightenActionResult.invoke(result)
                    }
                }
            is LoosenControllerActionResult ->
                if (!pauseListening && loosenActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        loosenActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            loosenActionResult.invoke(result)
                    }
                }
            is BatteryControllerActionResult ->
                if (!pauseListening && batteryActionResult != null) {
                    // Example: after pauseResponding, a BatteryControllerActionResult fails the
                    // !pauseListening test, so the callback is skipped even when the eventUUIDs
                    // match, and the when ends without error.
                    if (deviceUUID?.eventUUID == null) {
                        batteryActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            batteryActionResult.invoke(result)
                    }
                }
            is MoveToPresetControllerActionResult ->
                if (!pauseListening && moveToPresetActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        moveToPresetActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            moveToPresetActionResult.invoke(result)
                    }
                }
            is BlinkControllerActionResult ->
                if (!pauseListening && blinkActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        blinkActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            blinkActionResult.invoke(result)
                    }
                }
            is SerialNumberControllerActionResult ->
                if (!pauseListening && serialNumberActionResult != null) {
                    // Example with no device passed: deviceUUID is null, so the safe call yields
                    // null and the test is true. The serial number callback then fires for results
                    // from any device.
                    if (deviceUUID?.eventUUID == null) {
                        serialNumberActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            serialNumberActionResult.invoke(result)
                    }
                }
            is MoveToControllerActionResult ->
                if (!pauseListening && moveToActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        moveToActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            moveToActionResult.invoke(result)
                    }
                }
            is SetPresetControllerActionResult ->
                if (!pauseListening && setPresetActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        setPresetActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            setPresetActionResult.invoke(result)
                    }
                }
            is GetPresetControllerActionResult ->
                if (!pauseListening && getPresetActionResult != null) {
                    // If getPresetActionResult is null, this branch does nothing. The result does
                    // not fall through to the else branch or reach any other callback, because
                    // when stops at the first matching type.
                    if (deviceUUID?.eventUUID == null) {
                        getPresetActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            getPresetActionResult.invoke(result)
                    }
                }
            is FactoryResetControllerActionResult ->
                if (!pauseListening && factoryResetActionResult != null) {
                    // Factory reset, device reset and device restart results each have their own
                    // branch and callback. Supplying one of these callbacks does not handle the
                    // other two.
                    if (deviceUUID?.eventUUID == null) {
                        factoryResetActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            factoryResetActionResult.invoke(result)
                    }
                }
            is DeviceResetControllerActionResult ->
                if (!pauseListening && deviceResetActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        deviceResetActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            deviceResetActionResult.invoke(result)
                    }
                }
            is ChangeColorControllerActionResult ->
                if (!pauseListening && changeColorActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        changeColorActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            changeColorActionResult.invoke(result)
                    }
                }
            is GetColorControllerActionResult ->
                if (!pauseListening && getColorActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        getColorActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            getColorActionResult.invoke(result)
                    }
                }
            is CurrentPositionControllerActionResult ->
                if (!pauseListening && currentPositionActionResult != null) {
                    // Example: with a device eventUUID of E1, a
                    // CurrentPositionControllerActionResult from E1 followed by one from E2
                    // produces exactly one call to currentPositionActionResult.
                    if (deviceUUID?.eventUUID == null) {
                        currentPositionActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            currentPositionActionResult.invoke(result)
                    }
                }
            is GetFirmwareVersionControllerActionResult ->
                if (!pauseListening && getFirmwareVersionActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        getFirmwareVersionActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            getFirmwareVersionActionResult.invoke(result)
                    }
                }
            is UpdatedNotificationControllerActionResult ->
                if (!pauseListening && subscribeToUpdateNotificationsActionResult != null) {
                    // The callback's name differs from the result type it handles. This branch
                    // pairs UpdatedNotificationControllerActionResult with
                    // subscribeToUpdateNotificationsActionResult, the constructor parameter
                    // declared for that type.
                    if (deviceUUID?.eventUUID == null) {
                        subscribeToUpdateNotificationsActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            subscribeToUpdateNotificationsActionResult.invoke(result)
                    }
                }
            is GetLargeFileTransferControllerActionResult ->
                if (!pauseListening && getLargeFileTransferActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        getLargeFileTransferActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            getLargeFileTransferActionResult.invoke(result)
                    }
                }
            is UpdateFirmwareControllerActionReult ->
                if (!pauseListening && updateFirmwareActionResult != null) {
                    // UpdateFirmwareControllerActionReult is matched here, before the two
                    // connection state types, while its constructor parameter comes after them.
                    // Constructor order has no effect on which branch is chosen.
                    if (deviceUUID?.eventUUID == null) {
                        updateFirmwareActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            updateFirmwareActionResult.invoke(result)
                    }
                }
            is BigfootConnectionStateControllerActionResult ->
                if (!pauseListening && bigfootConnectionStateDeviceActionResult != null) {
                    // BigfootConnectionStateControllerActionResult and
                    // BigfootCurrentConnectionStateControllerActionResult are separate branches
                    // with separate callbacks. A responder that wants both kinds must supply both
                    // callbacks.
                    if (deviceUUID?.eventUUID == null) {
                        bigfootConnectionStateDeviceActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            bigfootConnectionStateDeviceActionResult.invoke(result)
                    }
                }
            is BigfootCurrentConnectionStateControllerActionResult ->
                if (!pauseListening && bigfootCurrentConnectionStateControllerActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        bigfootCurrentConnectionStateControllerActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            bigfootCurrentConnectionStateControllerActionResult.invoke(result)
                    }
                }
            is AuthenticationKeyControllerActionResult ->
                if (!pauseListening && authenticationKeyControllerActionResult != null) {
                    // The eventUUID filter applies here as in every branch, so an authentication
                    // key result whose eventUUID differs from the configured device's is not seen
                    // by this responder.
                    if (deviceUUID?.eventUUID == null) {
                        authenticationKeyControllerActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            authenticationKeyControllerActionResult.invoke(result)
                    }
                }

            is EnableFootPressureControllerSensorActionResult ->
                if (!pauseListening && enableFootPressureSensorActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        enableFootPressureSensorActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            enableFootPressureSensorActionResult.invoke(result)
                    }
                }

            is GetFirmwareImageStatsControllerActionResult ->
                if (!pauseListening && getFirmwareImageStatsResult != null) {
                    // Plain firmware image stats results and upgrade slot image stats results go
                    // to two different callbacks, getFirmwareImageStatsResult and
                    // getFirmwareImageSlotInUpgradeStatsResult.
                    if (deviceUUID?.eventUUID == null) {
                        getFirmwareImageStatsResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            getFirmwareImageStatsResult.invoke(result)
                    }
                }
            is GetFirmwareImageStatsInUpgradeSlotControllerActionResult ->
                if (!pauseListening && getFirmwareImageSlotInUpgradeStatsResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        getFirmwareImageSlotInUpgradeStatsResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            getFirmwareImageSlotInUpgradeStatsResult.invoke(result)
                    }
                }
            is SetGoldSlotControllerActionResult ->
                if (!pauseListening && setGoldSlotControllerActionResult != null) {
                    // Gold slot and upgrade slot results are told apart only by their runtime
                    // type. Each is passed to its own callback, never to the other's.
                    if (deviceUUID?.eventUUID == null) {
                        setGoldSlotControllerActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            setGoldSlotControllerActionResult.invoke(result)
                    }
                }
            is SetUpgradeSlotControllerActionResult ->
                if (!pauseListening && setUpgradeSlotControllerActionResult != null) {
                    if (deviceUUID?.eventUUID == null) {
                        setUpgradeSlotControllerActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            setUpgradeSlotControllerActionResult.invoke(result)
                    }
                }
            is CancelLargeFileTransferControllerActionResult ->
                if (!pauseListening && cancelLargeFileTransferActionResult != null) {
                    // A result type added to the constructor also needs its own branch in this
                    // when. Without one, its results reach the else branch and are ignored.
                    if (deviceUUID?.eventUUID == null) {
                        cancelLargeFileTransferActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            cancelLargeFileTransferActionResult.invoke(result)
                    }
                }

            is DeviceRestartControllerActionResult ->
                if (!pauseListening && deviceRestartControllerActionResult != null) {
                    // This is the last typed branch before else. Its position has no effect on
                    // matching as long as no listed result type extends another.
                    if (deviceUUID?.eventUUID == null) {
                        deviceRestartControllerActionResult.invoke(result)
                    } else {
                        if (deviceUUID.eventUUID == result.eventUUID)
                            deviceRestartControllerActionResult.invoke(result)
                    }
                }
            else -> Unit
        }
    }

    // Generic form of each branch's body. Given a result already typed as T and the matching
    // nullable callback, it applies the pause flag and then the eventUUID filter, and invokes the
    // callback at most once. It writes nothing to log and returns Unit.
    private fun<T: BigfootControllerActionResult> invokeOrLog(result: T, toInvoke:((T) -> Unit)?) {
        // A null callback or a paused responder ends the call here, before the result's eventUUID
        // is read.
        if (!pauseListening && toInvoke != null) {
            // Same rule as in the branches: a missing device, or a device with no eventUUID, lets
            // every result through.
            if (deviceUUID?.eventUUID == null) {
                toInvoke.invoke(result)
            } else {
                // The bound T : BigfootControllerActionResult is what lets this line read
                // eventUUID on any result type. The two values are compared with equals, so a null
                // result eventUUID never matches a set device eventUUID.
                if (deviceUUID.eventUUID == result.eventUUID)
                    toInvoke.invoke(result)
            }
        }
    }
}
