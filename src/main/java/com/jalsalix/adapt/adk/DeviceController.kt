/*
 * Converts app-level lacing, light, mode, gesture and firmware requests into per-side device
 * requests, and converts the device's asynchronous results back into events on the event bus.
 * subscribe() builds the requester and attaches three listeners to it: pairListener for per-shoe
 * results and errors, modeListener for stored mode lists and fitListener for fit calibration
 * states. The request methods pick a device request from the request type and the Shoe value and
 * hand it to the requester. Per-shoe results come back through mapAndUpdateDevice. That method
 * updates the shared InMemoryCache and the saved shoe colours before it publishes, so anything
 * that reads the cache after an event sees the new values. LED get and set results are held in
 * instance fields until both shoes have answered, and the firmware check runs on a background
 * coroutine guarded by a flag.
 */
package com.jalsalix.adapt.adk

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.jalsalix.adapt.adk.model.AdaptDeviceColor
import com.jalsalix.adapt.adk.model.AdaptFirmwareCheckStatuses
import com.jalsalix.adapt.adk.model.AdaptFirmwareStatus
import com.jalsalix.adapt.adk.model.AdaptFirmwareVersion
import com.jalsalix.adapt.adk.model.AdaptGestureConfigurationResponse
import com.jalsalix.adapt.adk.model.AdaptGestureStatistics
import com.jalsalix.adapt.adk.model.AdaptShoeColor
import com.jalsalix.adapt.coroutine.MainCoroutineScope

import de.AdaptInvalidObject

import events.EventPayload
import events.EventResult
import events.EventUuid

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.logging.Logger3 as Logger

import app.adapt.request.AdaptRequest
import app.adapt.request.AddModeRequest
import app.adapt.request.ZendeZoSetRequest
import app.adapt.request.CancelRequest
import app.adapt.request.ChangeColorRequest
import app.adapt.request.ClearAllRequest
import app.adapt.request.DefaultAnimationRequest
import request.DefaultAnimationRequestFix
import app.adapt.request.DefaultModeRequest
import app.adapt.request.DeleteDevicesRequest
import app.adapt.request.DeleteModeRequest
import app.adapt.request.DisconnectRequest
import app.adapt.request.GetAnimationRequest
import request.GetAutoLaceRequest
import app.adapt.request.ListDevicesRequest
import app.adapt.request.MoveByRequest
import app.adapt.request.MoveToRequest
import app.adapt.request.NoArgRequest
import app.adapt.request.PauseRequest
import app.adapt.request.RefreshRequest
import app.adapt.request.ResetRequest
import app.adapt.request.ResumeRequest
import app.adapt.request.SelectModeRequest
import app.adapt.request.SetFootPresenceSensorRequest
import app.adapt.request.SetGestureConfigRequest
import app.adapt.request.StartAnimationRequest
import app.adapt.request.StartNewAnimationRequest
import app.adapt.request.StopRequest

import adapt.setup.LightEffect

import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNorDeviceNotConnectedError
import app.syvabex.NordaNorDeviceRequester
import app.syvabex.NordaNorResult
import app.syvabex.AnimationGetResult
import app.syvabex.AnimationStartCustomRequest
import app.syvabex.AnimationStartRequest
import app.syvabex.AnimationStartResult
import app.syvabex.AnimationStopNotificationResult
import app.syvabex.AnimationStopRequest
import app.syvabex.AnimationStopResult
import app.syvabex.BatteryGetRequest
import app.syvabex.BatteryGetResult
import app.syvabex.BatteryNotificationResult
import app.syvabex.DeleteShoesRequest
import app.syvabex.DeleteShoesResult
import app.syvabex.FirmwareRequirementRequest
import app.syvabex.FirmwareVersionOutOfDateError
import app.syvabex.FitCalibrateCancelRequest
import app.syvabex.FitCalibrateStartRequest
import app.syvabex.FitCalibrateStateNotifier
import app.syvabex.FootPresenceSensorDisableError
import app.syvabex.FootPresenceSensorDisableRequest
import app.syvabex.FootPresenceSensorDisableResult
import app.syvabex.FootPresenceSensorEnableError
import app.syvabex.FootPresenceSensorEnableRequest
import app.syvabex.FootPresenceSensorEnabledResult
import app.syvabex.GestureConfigurationGetRequest
import app.syvabex.GestureConfigurationGetResult
import app.syvabex.GestureConfigurationSetRequest
import app.syvabex.GestureConfigurationSetResult
import app.syvabex.GestureNotificationResult
import app.syvabex.GestureStatisticsGetResult
import app.syvabex.GestureStatisticsResetResult
import app.syvabex.LEDGetResult
import app.syvabex.LEDSetResult
import app.syvabex.LaceEngineStatsGetRequest
import app.syvabex.LaceEngineStatsGetResult
import app.syvabex.LaceGetPercentRequest
import app.syvabex.LaceGetPercentResult
import app.syvabex.LaceGetPresetRequest
import app.syvabex.LaceGetPresetResult
import app.syvabex.LacePercentNotificationResult
import app.syvabex.LaceSetPresetError
import app.syvabex.LaceSetPresetRequest
import app.syvabex.LaceSetPresetResult
import app.syvabex.LaceTightenRequest
import app.syvabex.LaceTightenResult as LaceTightenCompleteResult
import app.syvabex.LaceToPercentRequest
import app.syvabex.LedGetRequest
import app.syvabex.LedSetRequest
import app.syvabex.ModeAddRequest
import app.syvabex.ModeDeleteRequest
import app.syvabex.ModeSelectRequest
import app.syvabex.RequestError
import app.syvabex.ResultDispatcher
import app.syvabex.ResultDispatcher2
import app.syvabex.SerialNumberRequest
import app.syvabex.SerialNumberResult

import nordanor.controller.Side

import app.device.firmware.FirmwareVersions
import app.stats.ShoeStatsLeft
import app.stats.ShoeStatsRight
import com.jalsalix.adapt.util.FirmwareUpdateUtil
import device.AdaptKitDeviceBrightnessLevel

import app.eventbus.EventBusWrapper

import dorrimex.LightPack

import adapt.kit.model.MaximumFoundFitCalibrateState

import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.LacingValue
import app.adapt.kit.LacingPosition
import app.adapt.kit.PairedDevices
import app.adapt.kit.DeviceAttributes

import adapt.settings.AppSettings
import adapt.settings.SharedPrefsAppSettings

/**
 * Turns UI requests into device requests on one NordaNorDeviceRequester and publishes every device
 * result as an event tagged with controllerEventUUID. There is no requester until subscribe() is
 * called, and unsubscribe() (also run from onStop) clears it. While there is none, every request
 * method does nothing.
 */
class DeviceController(lifecycle: Lifecycle?, val controllerEventUUID: EventUuid) : IDeviceController, DefaultLifecycleObserver {
    /**
     * Holds the log tag and a factory that forwards its arguments straight to the constructor.
     */
    companion object {
        /**
         * Tag passed to the warning logged by minimumFirmwareRequirementNotMet.
         */
        val TAG = "DeviceController"
        /**
         * Returns a new controller each time. If lifecycle is null the instance is not tied to any
         * lifecycle.
         */
        fun create(lifecycle: Lifecycle?, eventUUID: EventUuid): DeviceController {
            return DeviceController(lifecycle, eventUUID)
        }
    }

    /**
     * Registering as an observer is what makes onStart re-attach the listeners and onStop call
     * unsubscribe. With a null lifecycle neither callback ever runs, so the owner must call
     * unsubscribe itself.
     */
    init {
        lifecycle?.addObserver(this)
    }

    /**
     * Only these three error types become events. The boolean on ToggleZendeZoError is true when
     * enabling failed and false when disabling failed. Any other RequestError is only logged, by
     * pairListener.
     */
    fun mapAndPublishError(error: RequestError) {
        // The when has no else branch, so error types not listed here publish nothing from this
        // method.
        when (error){
            is FootPresenceSensorEnableError -> {
                // error.idStartsWithL is passed through unchanged, and the literal true marks this
                // as the enable-failure variant.
                publish((ToggleZendeZoError(
                    controllerEventUUID,
                    error.idStartsWithL,
                    true
                )))
            }
            is FootPresenceSensorDisableError -> {
                // Same event type as the enable case, but false marks the failure as a disable
                // failure.
                publish((ToggleZendeZoError(
                    controllerEventUUID,
                    error.idStartsWithL,
                    false
                )))
            }
            is LaceSetPresetError -> {
                // A failed preset write publishes SetZendeZoError, which carries no on/off flag.
                publish((SetZendeZoError(
                    controllerEventUUID,
                    error.idStartsWithL,
                )))
            }
        }
    }
    /**
     * Built from the controller's own uuid and handed to the requester in subscribe. The throwaway
     * requester in deleteDisconnectedShoes does not get it.
     */
    private val adaptIdentifier = AdaptIdentifier(controllerEventUUID.uuid)
    /**
     * Main-thread scope. checkForFirmwareUpdates launches into it but switches the work to
     * Dispatchers.IO.
     */
    val uiScope: MainCoroutineScope = MainCoroutineScope()

    /**
     * Receiver lambda used as the not-connected handler on fit calibration, animation, firmware
     * and gesture requests. It logs the same fixed text whichever request it is attached to.
     */
    private val notConnected: NordaNorDeviceNotConnectedError.() -> Unit = {
        Logger.debug("FitCalibrateStartRequest : Not Connected")
    }
    /**
     * Default handler for a firmware-too-old failure. GetAnimationRequest can replace it with its
     * own handler.
     */
    private val minimumFirmwareRequirementNotMet: FirmwareVersionOutOfDateError.() -> Unit = {
        Logger.warn(TAG, "FW Minimum Not Met")
    }
    /**
     * LazyThreadSafetyMode.NONE leaves the first access unsynchronised. It is first read inside
     * the LED branches of mapAndUpdateDevice, on whatever thread delivers those results.
     */
    private val adaptPreferenceHelper: AppSettings by lazy(mode = LazyThreadSafetyMode.NONE) { SharedPrefsAppSettings.instance }

    /**
     * Non-null only between subscribe and unsubscribe. Every request path reads it first and skips
     * the request when it is null.
     */
    private var requester: NordaNorDeviceRequester? = null
    /**
     * Set while a firmware check is running, so a second CancelRequest in that window returns
     * without querying the device again. Both normal exits of the coroutine clear it.
     */
    private var isFirmwareCallInProgress: Boolean = false
    /**
     * Makes subscribe a one-time action until unsubscribe clears it.
     */
    private var isSubscribed: Boolean = false
    /**
     * Holds the left shoe's LED get result until the right shoe's arrives. It is cleared after
     * both are published.
     */
    private var leftGetLedAdaptDeviceColor: AdaptDeviceColor? = null
    /**
     * Right-side counterpart of leftGetLedAdaptDeviceColor, used for the same pairing.
     */
    private var rightGetLedAdaptDeviceColor: AdaptDeviceColor? = null
    /**
     * Holds the left shoe's LED set confirmation. It is kept separate from the get pair so that a
     * get and a set in flight at the same time never complete each other.
     */
    private var leftAdaptDeviceColor: AdaptDeviceColor? = null
    /**
     * Right-side counterpart of leftAdaptDeviceColor, used for the LED set pairing.
     */
    private var rightAdaptDeviceColor: AdaptDeviceColor? = null

    /**
     * Listener for per-shoe results and errors, attached as the requester's primary state in
     * subscribe and again in onStart.
     */
    internal val pairListener = ResultDispatcher(true).apply {
        // The progress callback delivers the result first and the side second. The call below
        // swaps them to match mapAndUpdateDevice's parameter order.
        onDeviceResult = {
            it.onProgress = { nordaNorControllerResult, nordaNorShoe ->
                mapAndUpdateDevice(nordaNorShoe, nordaNorControllerResult)
            }
        }
        // Each error is offered to mapAndPublishError first and then logged, including errors that
        // produce no event.
        onDeviceError = {
            it.callback = { error ->
                mapAndPublishError(error)
                Logger.debug("DeviceController : allError : $error")
            }
        }

    }

    /**
     * Handles every per-shoe result: it updates InMemoryCache or the saved colours where needed,
     * then publishes a matching event. The Shoe in each event is derived from the side the result
     * came from.
     */
    fun mapAndUpdateDevice(side: Side, result: NordaNorResult) {
        val shoe = Shoe.valueOf(side)
        // Combines the controller's tag with the uuid carried in the result. Only the lace-tighten
        // event uses this id; every other event is tagged with controllerEventUUID.
        val eventUuid = EventUuid(controllerEventUUID.tag, result.adaptIdentifier.uuid)
        when(result) {
            is LaceTightenCompleteResult -> publish((LaceTightenResult(
                eventUuid,
                shoe
            )))
            is BatteryGetResult -> {
                // The cache slot is chosen from result.isLPrefixed, while the event's shoe comes
                // from the side. The cache is written before the event is published, so listeners
                // already see the new battery value.
                val battery = result.battery.parseTo()
                when(result.isLPrefixed){
                    true -> InMemoryCache.leftDevice.battery = battery
                    false -> InMemoryCache.rightDevice.battery = battery
                }
                publish((GetBatteryPercentResult(
                    controllerEventUUID,
                    shoe,
                    battery
                )))
            }
            is SerialNumberResult-> {
                // The serial number is cached on the side chosen by isLPrefixed before the event
                // goes out.
                when(result.isLPrefixed){
                    true -> InMemoryCache.leftDevice.serialNumber = result.serialNumber
                    false -> InMemoryCache.rightDevice.serialNumber = result.serialNumber
                }
                publish(
                    GetSerialNumberResult(
                        controllerEventUUID,
                        shoe,
                        result.serialNumber
                    )
                )
            }
            is LaceGetPercentResult -> {
                // Caches both lacing values, so that a later MoveByRequest adds its delta to this
                // reading.
                updateTightnessCache(shoe, result.lacingPosition)
                publish(
                    GetLacingPercentResult(
                        controllerEventUUID,
                        shoe,
                        result.lacingPosition.relative.value,
                        result.lacingPosition.absolute.value
                    )
                )
            }
            is LEDGetResult -> {
                // A colour without a preset returns early. Nothing is stored, so the pair stays
                // incomplete until a preset colour arrives for that side.
                val ledColor = result.color.preset ?: return
                val color = AdaptDeviceColor(AdaptMarshaller.AdaptPreset.parse(ledColor))
                // Any shoe whose isRight is false, not only LEFT, fills the left slot.
                if (shoe.isRight) {
                    rightGetLedAdaptDeviceColor = color
                } else {
                    leftGetLedAdaptDeviceColor = color
                }

                // Events are published only once both sides have a colour. For example, a left
                // result is stored and nothing is published; when the right result arrives, both
                // colours are saved and two events go out, left first. If the same side reports
                // twice in between, the later colour replaces the earlier one.
                if (leftGetLedAdaptDeviceColor != null && rightGetLedAdaptDeviceColor != null) {
                    val adaptShoeColor = AdaptShoeColor.create(leftGetLedAdaptDeviceColor!!, rightGetLedAdaptDeviceColor!!)
                    adaptPreferenceHelper.saveShoeColor(adaptShoeColor)
                    // The last non-off colour is kept apart from the current colour, so it
                    // survives while the shoes are switched off.
                    if (!adaptShoeColor.isOff()) {
                        adaptPreferenceHelper.saveLastNonOffShoeColor(adaptShoeColor)
                    }
                    publish(
                        GetLedResult(
                            controllerEventUUID,
                            Shoe.LEFT,
                            leftGetLedAdaptDeviceColor!!
                        )
                    )
                    publish(
                        GetLedResult(
                            controllerEventUUID,
                            Shoe.RIGHT,
                            rightGetLedAdaptDeviceColor!!
                        )
                    )
                    // Clearing both slots makes the next LED get start a fresh pair instead of
                    // reusing a stale side.
                    leftGetLedAdaptDeviceColor = null
                    rightGetLedAdaptDeviceColor = null
                }
            }
            is LEDSetResult -> {
                val ledColor = result.color.preset ?: return
                val color = AdaptDeviceColor(AdaptMarshaller.AdaptPreset.parse(ledColor))
                if (shoe.isRight) {
                    rightAdaptDeviceColor = color
                } else {
                    leftAdaptDeviceColor = color
                }

                // Same pairing as the LED get branch above, but fed by set confirmations and
                // published as SetLedResult.
                if (leftAdaptDeviceColor != null && rightAdaptDeviceColor != null) {
                    val adaptShoeColor = AdaptShoeColor.create(leftAdaptDeviceColor!!, rightAdaptDeviceColor!!)
                    adaptPreferenceHelper.saveShoeColor(adaptShoeColor)
                    if (!adaptShoeColor.isOff()) {
                        adaptPreferenceHelper.saveLastNonOffShoeColor(adaptShoeColor)
                    }
                    publish(
                        SetLedResult(
                            controllerEventUUID,
                            Shoe.LEFT,
                            leftAdaptDeviceColor!!
                        )
                    )
                    publish(
                        SetLedResult(
                            controllerEventUUID,
                            Shoe.RIGHT,
                            rightAdaptDeviceColor!!
                        )
                    )
                    leftAdaptDeviceColor = null
                    rightAdaptDeviceColor = null
                    // After both shoes confirm a colour, any running effect other than NoEffect is
                    // made pending again. The next AnimationStartResult then promotes it back to
                    // active.
                    if(InMemoryCache.activeLightEffect != LightEffect.NoEffect) {
                        InMemoryCache.pendingLightEffect = InMemoryCache.activeLightEffect
                    }
                }
            }
            is AnimationStartResult -> {
                // The pack and effect chosen when the animation was requested become active only
                // on this confirmation, and the pending slots are then cleared.
                InMemoryCache.pendingLightPack?.let {
                    InMemoryCache.activeLightPack = it
                    InMemoryCache.pendingLightPack = null
                }
                InMemoryCache.pendingLightEffect?.let {
                    InMemoryCache.activeLightEffect = it
                    InMemoryCache.pendingLightEffect = null
                }
                publish((StartAnimationResult(
                    controllerEventUUID,
                    shoe
                )))
            }
            is AnimationStopResult -> {
                // An explicit stop resets the cached pack and effect to MY_LIGHTS and NoEffect
                // before the event is published.
                InMemoryCache.activeLightPack = LightPack.MY_LIGHTS
                InMemoryCache.activeLightEffect = LightEffect.NoEffect
                publish((StopAnimationResult(
                    controllerEventUUID,
                    shoe
                )))
            }
            is AnimationStopNotificationResult -> {
                // A stop reported by the device resets the cache in the same way as an explicit
                // stop.
                InMemoryCache.activeLightPack = LightPack.MY_LIGHTS
                InMemoryCache.activeLightEffect = LightEffect.NoEffect
                // The event carries the raw animation info together with its ending state
                // converted by parseTo.
                val stopInfo = result.nordaNorCurrentAnimation
                publish((StopAnimationNotificationResult(
                    controllerEventUUID,
                    shoe,
                    stopInfo,
                    stopInfo.endingState.parseTo()
                )))
            }
            is AnimationGetResult -> {
                // When the animation is running, the cached pack and effect are looked up from its
                // animationId; otherwise they fall back to MY_LIGHTS and NoEffect.
                val running = result.animation.parseTo().isRunning()
                InMemoryCache.activeLightPack = if(running) LightPack.fromCode((result.animation.animationId)) else LightPack.MY_LIGHTS
                InMemoryCache.activeLightEffect = if(running) LightEffect.fromId((result.animation.animationId)) else LightEffect.NoEffect
                publish((GetAnimationResult(
                    controllerEventUUID,
                    shoe,
                    result.animation.parseTo()
                )))
            }
            is BatteryNotificationResult -> {
                // Same caching as BatteryGetResult, but published as a broadcast notification
                // event.
                val battery = result.battery.parseTo()
                when(result.isLPrefixed){
                    true -> InMemoryCache.leftDevice.battery = battery
                    false -> InMemoryCache.rightDevice.battery = battery
                }
                publish((BatteryUpdateBroadCastNotificationResult(
                    controllerEventUUID,
                    shoe,
                    battery
                )))
            }
            is LacePercentNotificationResult -> {
                // A lace position pushed by the device refreshes the same cache that
                // LaceGetPercentResult writes.
                updateTightnessCache(shoe, result.lacingPosition)
                publish(
                    ServoMoveCompleteBroadcastResult(
                        controllerEventUUID,
                        shoe,
                        result.lacingPosition.relative.value,
                        result.lacingPosition.absolute.value
                    )
                )
            }
            is FootPresenceSensorEnabledResult -> {
                // True in the event marks a confirmed enable.
                publish(
                    SetFootPresenceSensorResult(
                        controllerEventUUID,
                        shoe,
                        true
                    )
                )
            }
            is FootPresenceSensorDisableResult -> {
                // False in the event marks a confirmed disable.
                publish(
                    SetFootPresenceSensorResult(
                        controllerEventUUID,
                        shoe,
                        false
                    )
                )
            }
            is DeleteShoesResult -> {
                // Publishes which shoe confirmed the deletion and nothing more.
                publish(
                    DeleteDevicesResult(
                        controllerEventUUID,
                        shoe
                    )
                )
            }
            is LaceEngineStatsGetResult -> {
                // parseTo returns a left or right stats wrapper, and the inner shoeStats is taken
                // from whichever one it is. Any other type makes the cast to ShoeStatsRight throw
                // ClassCastException.
                publish(
                    GetDeviceStatsResult(
                        controllerEventUUID,
                        shoe,
                        result.laceEngineStats.parseTo(result.isLPrefixed, result.deviceId).let { (it as? ShoeStatsLeft)?.shoeStats ?: (it as ShoeStatsRight).shoeStats }
                    )
                )
            }
            is LaceGetPresetResult -> {
                // Only the relative value of the stored preset goes into the event.
                publish(
                    GetZendeZoResult(
                        controllerEventUUID,
                        shoe,
                        result.lacingPosition.relative.value
                    )
                )
            }
            is LaceSetPresetResult -> {
                publish(
                    SetZendeZoResult(
                        controllerEventUUID,
                        shoe
                    )
                )
            }
            is GestureConfigurationGetResult -> {
                // The device's gesture configurations are converted to a list by parseToList
                // before publishing.
                publish(
                    GetGestureConfigResult(
                        controllerEventUUID,
                        shoe,
                        result.gestureConfigurations.parseToList()
                    )
                )
            }
            is GestureConfigurationSetResult -> {
                // The device's set response is wrapped with
                // AdaptGestureConfigurationResponse.from.
                publish(
                    SetGestureConfigResult(
                        controllerEventUUID,
                        shoe,
                        AdaptGestureConfigurationResponse.from(result.gestureConfigurationResponse)
                    )
                )
            }
            is GestureStatisticsGetResult -> {
                // The three counters are passed by position in the order doubleTaps,
                // invalidGestures, validGestures, so that order must match the constructor.
                publish(
                    GetGestureStatsResult(
                        controllerEventUUID,
                        shoe,
                        AdaptGestureStatistics(result.gestureStatistics.doubleTaps, result.gestureStatistics.invalidGestures, result.gestureStatistics.validGestures)
                    )
                )
            }
            is GestureStatisticsResetResult -> {
                // A reset of the gesture statistics is published as ResetGestureConfigResult for
                // that shoe.
                publish(
                    ResetGestureConfigResult(
                        controllerEventUUID,
                        shoe
                    )
                )
            }
            is GestureNotificationResult -> {
                // Pushed gesture notifications are converted by parseTo and published as a stats
                // notification.
                publish(
                    GestureStatsNotificationResult(
                        controllerEventUUID,
                        shoe,
                        result.notificationResult.parseTo()
                    )
                )
            }
            else -> {
                // Result types not listed above produce no event and are only logged.
                Logger.debug("Adk Result : ${result.message}")
            }
        }
    }

    /**
     * Secondary listener. Every result it receives publishes the full updated mode list of the
     * paired devices.
     */
    private val modeListener = ResultDispatcher2().apply {
        resultListener = {
            publish(
                SnapshotListUpdated(
                    controllerEventUUID,
                    it.updatedModesInPairedDevice
                )
            )
        }
    }

    /**
     * Only MaximumFoundFitCalibrateState carries a maximum, sent as a string; every other state
     * sends null. A left shoe maps to LEFT and any other side to RIGHT.
     */
    private val fitListener = FitCalibrateStateNotifier().apply {
        // The body runs with the state as receiver, so shoe and maxPercent below are read from the
        // state itself.
        listener = { it.run {
            Logger.debug("FindYouFit Update ::: $this.toString()")
            val isMax = this is MaximumFoundFitCalibrateState
            // The maximum-found state maps straight to MAXIMUM_FOUND_FIT, and every other state is
            // converted by CalibrateResult.valueOf.
            val result = if (isMax) CalibrateResult.MAXIMUM_FOUND_FIT else CalibrateResult.valueOf(
                this
            )

            // Reading maxPercent here depends on the smart cast from the isMax check above.
            val maxLacingValue = if (isMax) this.maxPercent.toString() else null
            publish(
                FitCalibrateResult(
                    controllerEventUUID,
                    if (shoe == Side.LEFT) Shoe.LEFT else Shoe.RIGHT,
                    result,
                    maxLacingValue
                )
            )
        } }
    }

    /**
     * Stores both the absolute and the relative lacing values that MoveByRequest later adds its
     * delta to.
     */
    private fun updateTightnessCache(shoe: Shoe, position: LacingPosition) {
        val absolute = position.absolute.value

        val relative = position.relative.value

        // BOTH copies one reading onto both shoes. Any other Shoe value leaves the cache
        // unchanged.
        when (shoe) {
            Shoe.LEFT -> {
                InMemoryCache.leftDevice.lastKnownAbsoluteTightness = absolute
                InMemoryCache.leftDevice.lastKnownRelativeTightness = relative
            }
            Shoe.RIGHT -> {
                InMemoryCache.rightDevice.lastKnownAbsoluteTightness = absolute
                InMemoryCache.rightDevice.lastKnownRelativeTightness = relative
            }
            Shoe.BOTH -> {
                InMemoryCache.leftDevice.lastKnownAbsoluteTightness = absolute
                InMemoryCache.rightDevice.lastKnownAbsoluteTightness = absolute
                InMemoryCache.leftDevice.lastKnownRelativeTightness = relative
                InMemoryCache.rightDevice.lastKnownRelativeTightness = relative
            }
            else -> {
            }
        }
    }

    /**
     * Re-attaches the three listeners when the lifecycle starts. After onStop has cleared the
     * requester this does nothing until subscribe runs again.
     */
    override fun onStart(owner: LifecycleOwner) {
        requester?.setPrimaryState(pairListener)
        requester?.setSecondaryState(modeListener)
        requester?.setTertiaryState(fitListener)
    }
    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }


    /**
     * Stopping the lifecycle drops the requester, so requests made while stopped are ignored until
     * the next subscribe.
     */
    override fun onStop(owner: LifecycleOwner) {
        unsubscribe()
    }

    override fun onCreate(owner: LifecycleOwner) {
    }


    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * DefaultModeRequest starts fit calibration on both shoes and DefaultAnimationRequest cancels
     * it. Any other NoArgRequest sends nothing.
     */
    override fun requestFitCalibrate(request: NoArgRequest) {
        Logger.debug("${request::class.java.simpleName}  $request")
        when (request) {
            is DefaultModeRequest -> {
                requester?.let {
                    // notConnected is passed for both callback slots of the start request.
                    val startRequest = FitCalibrateStartRequest(notConnected, notConnected)
                    it.handleRequest(Side.BOTH, startRequest)
                }
            }
            is DefaultAnimationRequest -> {
                requester?.let {
                    it.handleRequest(
                        Side.BOTH, FitCalibrateCancelRequest)
                }
            }
        }
    }

    /**
     * Sends mode requests to both shoes at once. Request types other than add, select and delete
     * are ignored.
     */
    override fun requestModeTo(request: AdaptRequest) {
        Logger.debug("${request::class.java.simpleName}  $request")
        when(request) {
            is AddModeRequest -> {

                requester?.let {
                    val modeRequest = request
                    // Each new mode gets a fresh random UUID. Each side's position is sent as a
                    // relative value paired with that shoe's cached maxTightness, together with
                    // its colour. The two callbacks only log invalid input or a duplicate mode.
                    it.handleRequest(
                        Side.BOTH, ModeAddRequest(
                            NordaNorDeviceMode(
                                UUID.randomUUID(),
                                modeRequest.modeName,
                                modeRequest.isAutoGenerated,
                                DeviceAttributes(LacingPosition(
                                    LacingValue.Relative(modeRequest.leftModeSnapshot.position),
                                    InMemoryCache.leftDevice.maxTightness
                                ), NordaNorDeviceColor(modeRequest.leftModeSnapshot.color)) ,
                                DeviceAttributes(LacingPosition
                                    (LacingValue.Relative(modeRequest.rightModeSnapshot.position),
                                    InMemoryCache.rightDevice.maxTightness),
                                    NordaNorDeviceColor(modeRequest.rightModeSnapshot.color)),
                                null
                            ),
                            { Logger.debug("ModeAddRequest : Invalid input") },
                            { Logger.debug("ModeAddRequest : Already exists") }
                        )
                    )
                }
            }
            is SelectModeRequest -> {
                requester?.let {
                    // The callback runs only when the selected mode does not exist, and it only
                    // logs.
                    it.handleRequest(Side.BOTH, ModeSelectRequest(request.mode) {
                        Logger.debug("SelectModeRequest : Mode Does not exist")
                    })
                }
            }
            is DeleteModeRequest -> {
                requester?.let {
                    // The callback runs only when the mode to delete does not exist, and it only
                    // logs.
                    it.handleRequest(Side.BOTH, ModeDeleteRequest(request.mode) {
                        Logger.debug("DeleteModeRequest : Mode Does not exist")
                    })
                }
            }
        }
    }

    /**
     * Maps each request type to one device request and sends it to the side named by shoe. Because
     * when picks the first matching branch, the order of the branches decides which handler a
     * request type reaches.
     */
    override fun requestTo(shoe: Shoe, request: AdaptRequest) {
        Logger.debug("${request::class.java.simpleName}  $request")
        // The local copy of the requester keeps this call on one instance, even if unsubscribe
        // clears the field while the call is running.
        val requester = requester ?: return
        when (request) {
            is MoveToRequest -> {
                // A type of 1 means relative lacing and any other value means absolute. The same
                // rule applies to ZendeZoSetRequest.
                val lacingValue = if (request.percentType == 1) {
                    LacingValue.Relative(request.percent)
                } else {
                    LacingValue.Absolute(request.percent)
                }
                // Any Shoe value other than LEFT, RIGHT and BOTH sends nothing.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LaceToPercentRequest(lacingValue,
                            null, {}))
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LaceToPercentRequest(lacingValue,
                            null, {}))
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LaceToPercentRequest(lacingValue,
                            null, {}))
                    else -> {
                    }
                }
            }
            is MoveByRequest -> {
                // The target is the cached tightness of the request's type plus delta, for example 40 cached
                // and delta 5 gives 45. The cache only changes when lace percent results arrive,
                // so two quick moves both start from the same cached value.
                val absoluteRightTo = InMemoryCache.rightDevice.lastKnownAbsoluteTightness + request.percent
                val absoluteRight = if (request.percentType == 1) {
                    LacingValue.Relative(InMemoryCache.rightDevice.lastKnownRelativeTightness + request.percent)
                } else {
                    LacingValue.Absolute(absoluteRightTo)
                }

                val absoluteLeftTo = InMemoryCache.leftDevice.lastKnownAbsoluteTightness + request.percent
                val absoluteLeft = if (request.percentType == 1) {
                    LacingValue.Relative(InMemoryCache.leftDevice.lastKnownRelativeTightness + request.percent)
                } else {
                    LacingValue.Absolute(absoluteLeftTo)
                }

                // Both targets are computed every time, but only LEFT or RIGHT sends a request.
                when (shoe) {
                    Shoe.LEFT -> {
                        requester.handleRequest(Side.LEFT, LaceToPercentRequest(absoluteLeft, null, {}))
                    }
                    Shoe.RIGHT -> {
                        requester.handleRequest(Side.RIGHT, LaceToPercentRequest(absoluteRight, null, {}))

                    }
                    else -> {
                    }
                }
            }
            is ClearAllRequest -> {
                // A ClearAllRequest is sent to the device as a lace-tighten request.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LaceTightenRequest())
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LaceTightenRequest())
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LaceTightenRequest())
                    else -> {
                    }
                }
            }
            is ResumeRequest -> {
                // A ResumeRequest reads the battery; the answer comes back as
                // GetBatteryPercentResult.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, BatteryGetRequest())
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, BatteryGetRequest())
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, BatteryGetRequest())
                    else -> {
                    }
                }
            }
            is RefreshRequest -> {
                // A RefreshRequest reads the lace percentage, which also refreshes the tightness
                // cache when the answer arrives.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LaceGetPercentRequest())
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LaceGetPercentRequest())
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LaceGetPercentRequest())
                    else -> {
                    }
                }
            }
            is ChangeColorRequest -> {
                // The preset's red, green and blue values are always sent at brightness level
                // FIVE.
                val adaptPreset = request.bigfootDeviceColor.adaptColorPreset
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LedSetRequest(NordaNorDeviceColor(adaptPreset.red, adaptPreset.green, adaptPreset.blue, AdaptKitDeviceBrightnessLevel.FIVE)))
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LedSetRequest(NordaNorDeviceColor(adaptPreset.red, adaptPreset.green, adaptPreset.blue, AdaptKitDeviceBrightnessLevel.FIVE)))
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LedSetRequest(NordaNorDeviceColor(adaptPreset.red, adaptPreset.green, adaptPreset.blue, AdaptKitDeviceBrightnessLevel.FIVE)))
                    else -> {
                    }
                }
            }
            is ListDevicesRequest -> {
                // A ListDevicesRequest reads the LED colour. The answers are paired per shoe in
                // mapAndUpdateDevice before any event goes out.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LedGetRequest())
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LedGetRequest())
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LedGetRequest())
                    else -> {
                    }
                }
            }
            is StartAnimationRequest -> {
                // The pending pack and effect are set before sending and become active only when
                // AnimationStartResult arrives.
                InMemoryCache.pendingLightPack = LightPack.MY_LIGHTS
                InMemoryCache.pendingLightEffect = LightEffect.PulsingEffect
                val animationRequest = AnimationStartRequest(request.animation.parseTo(), notConnected, minimumFirmwareRequirementNotMet)
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, animationRequest)
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, animationRequest)
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, animationRequest)
                    else -> {
                    }
                }
            }
            is StartNewAnimationRequest -> {
                // The pending pack and effect are both derived from the animation id, and the
                // duration is passed into the converted animation.
                InMemoryCache.pendingLightPack = LightPack.fromCode((request.animation.id))
                InMemoryCache.pendingLightEffect = LightEffect.fromId((request.animation.id))
                val customAnimationRequest = AnimationStartCustomRequest(request.animation.parseTo(request.duration), notConnected, minimumFirmwareRequirementNotMet)
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, customAnimationRequest)
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, customAnimationRequest)
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, customAnimationRequest)
                    else -> {
                    }
                }
            }
            is PauseRequest -> {
                // A PauseRequest always stops the animation on both shoes, whatever shoe was
                // requested.
                requester.handleRequest(Side.BOTH, AnimationStopRequest(notConnected, minimumFirmwareRequirementNotMet))
            }
            is GetAnimationRequest -> {
                // A handler supplied by the caller replaces the default firmware-too-old warning.
                val onFirmwareOutdated = request.firmwareRequirementNotMet ?: minimumFirmwareRequirementNotMet
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, FirmwareRequirementRequest(notConnected, onFirmwareOutdated))
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, FirmwareRequirementRequest(notConnected, onFirmwareOutdated))
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, FirmwareRequirementRequest(notConnected, onFirmwareOutdated))
                    else -> {
                    }
                }
            }
            is CancelRequest -> {
                // A CancelRequest starts the background firmware check and returns at once.
                checkForFirmwareUpdates()
            }
            is ResetRequest -> {
                // The status of each shoe is read synchronously into the cache. The published
                // event carries only the uuid, so listeners must read the versions from
                // InMemoryCache.
                InMemoryCache.leftDevice.adaptFirmwareVersion = requester.getShoeStatus(Shoe.LEFT.parse()).parse()
                InMemoryCache.rightDevice.adaptFirmwareVersion = requester.getShoeStatus(Shoe.RIGHT.parse()).parse()
                publish(GetCurrentFirmwareVersionsResult(controllerEventUUID))
            }
            is DefaultAnimationRequestFix -> {
                // A DefaultAnimationRequestFix reads the serial number, which is cached when the
                // answer arrives.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, SerialNumberRequest())
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, SerialNumberRequest())
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, SerialNumberRequest())
                    else -> {
                    }
                }
            }
            is SetFootPresenceSensorRequest -> {
                // turnOn selects the enable request; otherwise the disable request is sent to the
                // same side.
                if(request.turnOn) {
                    when (shoe) {
                        Shoe.LEFT -> requester.handleRequest(Side.LEFT, FootPresenceSensorEnableRequest())
                        Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, FootPresenceSensorEnableRequest())
                        Shoe.BOTH -> requester.handleRequest(Side.BOTH, FootPresenceSensorEnableRequest())
                        else -> {
                        }
                    }
                } else {
                    when (shoe) {
                        Shoe.LEFT -> requester.handleRequest(Side.LEFT, FootPresenceSensorDisableRequest())
                        Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, FootPresenceSensorDisableRequest())
                        Shoe.BOTH -> requester.handleRequest(Side.BOTH, FootPresenceSensorDisableRequest())
                        else -> {
                        }
                    }
                }
            }
            is DeleteDevicesRequest -> {
                // The callback given to DeleteShoesRequest is empty.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, DeleteShoesRequest({}))
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, DeleteShoesRequest({}))
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, DeleteShoesRequest({}))
                    else -> {
                    }
                }
            }
            is NoArgRequest, is DisconnectRequest -> {
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LaceEngineStatsGetRequest())
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LaceEngineStatsGetRequest())
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LaceEngineStatsGetRequest())
                    else -> {
                    }
                }
            }
            is ZendeZoSetRequest -> {
                // A type of 1 makes the preset a relative value; any other type makes it absolute.
                val lacingValue = if (request.percentType == 1) {
                    LacingValue.Relative(request.percent)
                } else {
                    LacingValue.Absolute(request.percent)
                }
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LaceSetPresetRequest(lacingValue, {}))
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LaceSetPresetRequest(lacingValue, {}))
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LaceSetPresetRequest(lacingValue, {}))
                    else -> {
                    }
                }
            }
            is GetAutoLaceRequest -> {
                // A GetAutoLaceRequest reads the stored lacing preset, which is published as
                // GetZendeZoResult.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, LaceGetPresetRequest())
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, LaceGetPresetRequest())
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, LaceGetPresetRequest())
                    else -> {
                    }
                }
            }
            is SetGestureConfigRequest -> {
                // The configurations are converted with parseFrom for each send, and they use the
                // default not-connected and firmware handlers.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, GestureConfigurationSetRequest(request.gestureConfigurations.parseFrom(), notConnected, minimumFirmwareRequirementNotMet))
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, GestureConfigurationSetRequest(request.gestureConfigurations.parseFrom(), notConnected, minimumFirmwareRequirementNotMet))
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, GestureConfigurationSetRequest(request.gestureConfigurations.parseFrom(), notConnected, minimumFirmwareRequirementNotMet))
                    else -> {
                    }
                }
            }
            is StopRequest -> {
                // A StopRequest reads the gesture configuration; the answer is published as
                // GetGestureConfigResult.
                when (shoe) {
                    Shoe.LEFT -> requester.handleRequest(Side.LEFT, GestureConfigurationGetRequest(notConnected, minimumFirmwareRequirementNotMet))
                    Shoe.RIGHT -> requester.handleRequest(Side.RIGHT, GestureConfigurationGetRequest(notConnected, minimumFirmwareRequirementNotMet))
                    Shoe.BOTH -> requester.handleRequest(Side.BOTH, GestureConfigurationGetRequest(notConnected, minimumFirmwareRequirementNotMet))
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * A second call while subscribed is ignored even if it names different devices. Use updatePair
     * or call unsubscribe first.
     */
    override fun subscribe(device: PairedDevices) {
        if (!isSubscribed){
            val deviceRequester = NordaNorDeviceRequester(device, adaptIdentifier)
            // The listeners are attached before the requester is stored in the field, so no
            // request can be sent through it while it has no listeners.
            deviceRequester.setPrimaryState(pairListener)
            deviceRequester.setSecondaryState(modeListener)
            deviceRequester.setTertiaryState(fitListener)
            isSubscribed = true
            requester = deviceRequester
        }
    }

    /**
     * Uses a separate requester that is never stored and has none of this controller's listeners,
     * so its results produce no events here.
     */
    override fun deleteDisconnectedShoes(pairedDevices: PairedDevices) {
        val requester = NordaNorDeviceRequester(pairedDevices)
        requester.handleRequest(Side.BOTH, DeleteShoesRequest {  })
    }

    /**
     * Clears the flag first, then resets and drops the requester. Calling it again with no
     * requester only clears the flag.
     */
    override fun unsubscribe() {
        isSubscribed = false
        requester?.reset()
        requester = null
    }
    /**
     * Does nothing while unsubscribed, although it still logs the pair.
     */
    override fun updatePair(pairedDevices: PairedDevices) {
        Logger.debug(
            "Update Pair Called : " +
                    "name = ${pairedDevices.pairName} id = ${pairedDevices.pairId} " +
                    "left :${pairedDevices.leftDevice.deviceId} " +
                    "right : ${pairedDevices.rightDevice.deviceId} "
        )
        requester?.updatePairedDevices(pairedDevices)
    }

    /**
     * Exceptions thrown while posting are logged and swallowed, so a failing subscriber cannot
     * break result handling.
     */
    private fun publish(errorResult: EventResult) {
        try {
            EventBusWrapper.bus.post(errorResult)
        } catch (e: Throwable) {
            Logger.error("EventBus", e.message.toString(), e)
        }
    }
    /**
     * The payload is passed to AdaptInvalidObject.report before it is posted. Exceptions from this
     * overload are not caught here.
     */
    private fun publish(payload: EventPayload) {
        AdaptInvalidObject.report(payload)
        EventBusWrapper.instance.postActionResult(payload)
    }
    /**
     * Runs on Dispatchers.IO. It updates the firmware fields in InMemoryCache before publishing
     * the statuses.
     */
    private fun checkForFirmwareUpdates() {
        uiScope.launch(Dispatchers.IO) {
            // If a check is already running, this call returns without publishing anything.
            if(isFirmwareCallInProgress) {
                return@launch
            }
            isFirmwareCallInProgress = true
            // Reads the field into a local, so later null checks and calls use the same instance
            // even if unsubscribe runs meanwhile.
            val deviceRequester = requester

            // Suspends until the device manager returns its status. A missing requester or device
            // manager leaves checkResult null.
            val checkResult = deviceRequester?.getDeviceManager()?.awaitStatus()
            val statuses: AdaptFirmwareCheckStatuses? = checkResult?.parseTo()
            // When there is no status, both sides are reported as ErrorOccurred with the same
            // error object. The cache is not updated in this case.
            if (statuses == null) {
                val occurred = AdaptFirmwareStatus.ErrorOccurred(AdaptFirmwareVersion("null"), "Null returned")
                publish(
                    GetFirmwareVersionResult(
                        controllerEventUUID,
                        AdaptFirmwareCheckStatuses(
                            occurred, occurred
                        )
                    )
                )
                isFirmwareCallInProgress = false
                return@launch
            }
            val leftStatus  = statuses.leftStatus
            val rightStatus = statuses.rightStatus

            // The current versions are cached before any update decision is made.
            InMemoryCache.leftDevice.adaptFirmwareVersion = leftStatus.currentVersion
            InMemoryCache.rightDevice.adaptFirmwareVersion = rightStatus.currentVersion

            // A side counts as needing an update only when an update is available and
            // readyForUpdate is true.
            val leftShouldUpdate =
                if (leftStatus is AdaptFirmwareStatus.UpdateAvailable) leftStatus.readyForUpdate else false
            val rightShouldUpdate =
                if (rightStatus is AdaptFirmwareStatus.UpdateAvailable) rightStatus.readyForUpdate else false

            // No update is flagged while a firmware update is already in progress.
            val hasShoeUpdates = (leftShouldUpdate || rightShouldUpdate) && FirmwareUpdateUtil.firmwareUpdateInProgress() <= 0

            InMemoryCache.hasShoeUpdates = hasShoeUpdates

            // A side with no update available uses its current version as its target.
            val leftUpdateToVersion = (leftStatus as? AdaptFirmwareStatus.UpdateAvailable)?.updatedVersion ?: leftStatus.currentVersion.version
            val rightUpdateToVersion = (rightStatus as? AdaptFirmwareStatus.UpdateAvailable)?.updatedVersion ?: rightStatus.currentVersion.version

            // The right target wins only when it is newer than the left (the left is older than
            // it). Otherwise, including ties, the left is used.
            val selectedVersion = if (FirmwareVersions.isOlderThan(rightUpdateToVersion, leftUpdateToVersion)) {
                rightUpdateToVersion
            } else {
                leftUpdateToVersion
            }

            // A null target is stored as an empty string.
            InMemoryCache.updateToFirmwareVersion = selectedVersion.orEmpty()

            val leftVersion = leftStatus.currentVersion.version
            val rightVersion = rightStatus.currentVersion.version
            // The right current version is stored only when isOlderThan(leftVersion, rightVersion)
            // is true; otherwise the left one is used. A null becomes an empty string.
            InMemoryCache.lowestFirmwareVersion =
                (if (FirmwareVersions.isOlderThan(leftVersion, rightVersion)) rightVersion else leftVersion).orEmpty()

            publish(
                GetFirmwareVersionResult(
                    controllerEventUUID,
                    statuses
                )
            )
            // Cleared only after publishing, so a new check cannot start until this event has gone
            // out.
            isFirmwareCallInProgress = false
        }
    }
}
