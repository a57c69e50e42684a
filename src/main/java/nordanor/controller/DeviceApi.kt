/*
 * Declares the controller surface for paired shoes: per-shoe commands and reads, calls addressed
 * by AdaptIdentifier, pair updates and observers, and listener registration. Callback error types
 * change from method to method, so a handler written for one call does not always fit another, as
 * readColor, readTemperature, startScan and moveToCustom show. FirmwareRequirement annotations
 * record a minimum firmware version of 1.4.0, 1.5.0 or 2.3.0 on many methods that take a request
 * object. ShoeRegistry holds one map shared by all code using this interface, and DefaultArgs
 * supplies the loggers moveTo falls back to.
 */
package nordanor.controller

import java.util.LinkedHashMap
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.NordaNorDeviceMode
import app.adapt.kit.LacingValue
import app.adapt.kit.PairedDevices
import app.nordanor.CurrentConnection
import app.syvabex.AckRequest
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNorCannotDeleteError
import app.syvabex.NordaNorDeviceAlreadyConnected
import app.syvabex.NordaNorDeviceNotConnectedError
import app.syvabex.NordaNorInvalidParameter
import app.syvabex.NordaNorNotProcessedInvalidObject
import app.syvabex.NordaNorPermissionNotGranted
import app.syvabex.AnimationStartCustomRequest
import app.syvabex.AnimationStartRequest
import app.syvabex.AnimationStopRequest
import app.syvabex.AutoAdaptCurrentActivityRequest
import app.syvabex.AutoAdaptCurrentStateRequest
import app.syvabex.AutoAdaptStartRequest
import app.syvabex.AutoAdaptStopRequest
import app.syvabex.CallbackHolder
import app.syvabex.FirmwareRequirement
import app.syvabex.FirmwareRequirementRequest
import app.syvabex.GestureConfigurationGetRequest
import app.syvabex.GestureConfigurationSetRequest
import app.syvabex.GestureStatisticsGetRequest
import app.syvabex.GestureStatisticsResetRequest
import app.syvabex.ProductInformationGetRequest
import app.syvabex.ProductInformationSetRequest
import app.syvabex.ResultDispatcher
import app.syvabex.ResultDispatcher2
import app.syvabex.SessionDownloadDeleteRequest
import app.syvabex.SessionDownloadStartRequest
import app.syvabex.SessionDownloadStopRequest
import app.syvabex.SessionGetRequest
import app.syvabex.SessionPauseRequest
import app.syvabex.SessionResumeRequest
import app.syvabex.SessionStartRequest
import app.syvabex.SessionStopRequest
import app.syvabex.SessionsGetRequest
import firmware2.FirmwareCheckStatuses
import firmware2.FirmwareUpdateStates
import firmware2.Level2
import firmware3.Listener
import firmware3.Version
import core.AppContext

/**
 * Operations on paired shoes. Most calls name a shoe through NordaNorIdentifierShoe and report the
 * listed error types through the callbacks passed in.
 */
interface DeviceApi {
    /**
     * Takes a whole PairedDevices value rather than a single shoe.
     */
    fun updatePair(pairedShoes: PairedDevices)
    /**
     * Per-shoe call whose failures arrive as NordaNorDeviceNotConnectedError through
     * stillConnectedCallback; the same shape recurs in requestVersion, startSession,
     * getDeviceInfo, readSensor and the other read-style calls.
     */
    fun stopScan(shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit)
    fun requestVersion(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * Registers a ResultDispatcher; setErrorListener takes the same type, so only the method
     * chosen tells the two registrations apart.
     */
    fun onDisconnect(callback: ResultDispatcher)
    /**
     * Takes a GestureConfigurationGetRequest, while setTiming takes the matching
     * GestureConfigurationSetRequest.
     */
    fun setGesture(shoeSide: NordaNorIdentifierShoe, request: GestureConfigurationGetRequest)
    /**
     * No shoe argument and no callback parameter: only the AckRequest is passed.
     */
    fun sendAck(ack: AckRequest)

    /**
     * Declares 2.3.0 as minimum firmware and takes an AutoAdaptCurrentActivityRequest; like the
     * other request-taking methods it has no callback.
     */
    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setPairedDevice(shoeSide: NordaNorIdentifierShoe, request: AutoAdaptCurrentActivityRequest)
    /**
     * Listener-typed registration; unregisterChannel takes the same type.
     */
    fun registerChannel(callback: Listener)
    fun startSession(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * A CallbackHolder carries a nullable listener and a nullable handler, as StateNotifyRunnable
     * reads them; removeStateListener takes the same type but also accepts null.
     */
    fun setStateListener(callback: CallbackHolder)
    /**
     * Takes a GestureStatisticsResetRequest named channel and carries no firmware annotation,
     * unlike most methods here that take a request object.
     */
    fun setPower(shoeSide: NordaNorIdentifierShoe, channel: GestureStatisticsResetRequest)

    /**
     * Annotated 2.3.0; its value parameter is an AutoAdaptStopRequest.
     */
    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setLedColor(shoeSide: NordaNorIdentifierShoe, value: AutoAdaptStopRequest)
    fun setTiming(shoeSide: NordaNorIdentifierShoe, channel: GestureConfigurationSetRequest)

    /**
     * Annotated 1.5.0, the same minimum as setSensitivity, setAdaptOptions and setTheme.
     */
    @FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
    fun setMode(shoeSide: NordaNorIdentifierShoe, channel: FirmwareRequirementRequest)
    /**
     * Same signature as sendRaw: a bare ResultDispatcher2 with no shoe or callback.
     */
    fun sendCommand(raw: ResultDispatcher2)

    fun getDeviceInfo(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * When the callbacks are omitted, failures are only logged, at error level under
     * NordaNor>MoveTo, and get no other handling.
     */
    fun moveTo(
        shoeSide: NordaNorIdentifierShoe,
        value: LacingValue,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit = DefaultArgs.MoveToLogger,
        invalidObjectCallback: (NordaNorInvalidParameter) -> Unit = DefaultArgs.MoveToResultLogger
    )

    /**
     * Annotated 1.4.0, the lowest minimum in this interface, shared only with
     * getProductInformation.
     */
    @FirmwareRequirement(minimumFirmwareVersion = "1.4.0")
    fun setSpeed(shoeSide: NordaNorIdentifierShoe, request: ProductInformationSetRequest)

    fun readSensor(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    @FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
    fun setSensitivity(shoeSide: NordaNorIdentifierShoe, request: AnimationStartRequest)

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setWheel(shoeSide: NordaNorIdentifierShoe, request: AutoAdaptStartRequest)

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setColorPreset(shoeSide: NordaNorIdentifierShoe, request: SessionDownloadStartRequest)

    /**
     * SessionStartLambda shows that this request type exposes an animation field.
     */
    @FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
    fun setAdaptOptions(shoeSide: NordaNorIdentifierShoe, options: AnimationStartCustomRequest)
    /**
     * The callback receives PairedDevices values; observeState has the identical signature, so
     * only the method name distinguishes them.
     */
    fun observePairs(callback: (PairedDevices) -> Unit)

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setPowerMode(shoeSide: NordaNorIdentifierShoe, request: AutoAdaptCurrentStateRequest)

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setLedBlink(shoeSide: NordaNorIdentifierShoe, value: SessionDownloadStopRequest)

    /**
     * The target comes as an AdaptIdentifier and a NordaNorDeviceMode instead of a
     * NordaNorIdentifierShoe. Here stillConnectedCallback receives NordaNorInvalidParameter and
     * invalidObjectCallback receives NordaNorNotProcessedInvalidObject, so
     * DefaultArgs.MoveToLogger fits neither slot.
     */
    fun moveToCustom(
        left: AdaptIdentifier,
        right: NordaNorDeviceMode,
        stillConnectedCallback: (NordaNorInvalidParameter) -> Unit,
        invalidObjectCallback: (NordaNorNotProcessedInvalidObject) -> Unit
    )

    fun readFirmware(
        shoeSide: NordaNorIdentifierShoe,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * Takes only the shoe, with no callback parameter.
     */
    fun forgetShoe(shoeSide: NordaNorIdentifierShoe)
    /**
     * This callback receives NordaNorDeviceAlreadyConnected, not the not-connected error that most
     * reads here use.
     */
    fun readTemperature(
        shoeSide: NordaNorIdentifierShoe,
        stillConnectedCallback: (NordaNorDeviceAlreadyConnected) -> Unit
    )

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setWindow(shoeSide: NordaNorIdentifierShoe, request: SessionsGetRequest)
    /**
     * Only an invalid-object callback; moveToPosition takes the same identifier and mode types but
     * adds a not-connected callback.
     */
    fun setThings(address: AdaptIdentifier, value: NordaNorDeviceMode, invalidCallback: (NordaNorNotProcessedInvalidObject) -> Unit)

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setAngle(shoeSide: NordaNorIdentifierShoe, request: SessionStartRequest)

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setCalibration(shoeSide: NordaNorIdentifierShoe, request: SessionResumeRequest)
    fun getStatus(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * Nullable result: StateNotifyRunnable needs a non-null FirmwareUpdateStates, so a null from
     * here must be checked before one is built.
     */
    fun getStates(): FirmwareUpdateStates?
    fun getSettings(): CurrentConnection?

    fun moveToPosition(
        identifier: AdaptIdentifier,
        value: NordaNorDeviceMode,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit,
        invalidObjectCallback: (NordaNorNotProcessedInvalidObject) -> Unit
    )

    fun stopBlink(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * Annotated 2.3.0; NotifyErrorLambda holds the same SessionDownloadDeleteRequest type and only
     * checks it for null before sending a restart.
     */
    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setVibration(shoeSide: NordaNorIdentifierShoe, request: SessionDownloadDeleteRequest)

    /**
     * Two callbacks with distinct types: NordaNorDeviceAlreadyConnected, shared with
     * readTemperature, and NordaNorPermissionNotGranted, which no other method here takes.
     */
    fun readColor(
        shoeSide: NordaNorIdentifierShoe,
        stillConnectedCallback: (NordaNorDeviceAlreadyConnected) -> Unit,
        stillNotPermittedCallback: (NordaNorPermissionNotGranted) -> Unit
    )

    @FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
    fun setTheme(shoeSide: NordaNorIdentifierShoe, request: AnimationStopRequest)
    /**
     * Addressed by AdaptIdentifier alone, with no side and no callback.
     */
    fun resetShoe(identifier: AdaptIdentifier)
    fun setBrightness(shoeSide: NordaNorIdentifierShoe, request: GestureStatisticsGetRequest)

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun setCustom(shoeSide: NordaNorIdentifierShoe, color: SessionStopRequest)

    /**
     * Takes a NordaNorDeviceColor alongside the shoe; SetSettingsLambda passes the same type to
     * bindListener.
     */
    fun readBattery(
        shoeSide: NordaNorIdentifierShoe,
        ledStyle: NordaNorDeviceColor,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * Returns NordaNorDeviceMode values, not PairedDevices.
     */
    fun getPairs(): List<NordaNorDeviceMode>

    /**
     * Accepts null, unlike setStateListener.
     */
    fun removeStateListener(listener: CallbackHolder?)
    /**
     * Returns a non-null Version and takes no callback.
     */
    fun getChannel(shoeSide: NordaNorIdentifierShoe): Version
    /**
     * Suspend function: it must be called from a coroutine or another suspend function, and it may
     * return null.
     */
    suspend fun awaitStatus(): FirmwareCheckStatuses?
    fun startScan(
        shoeSide: AdaptIdentifier, stillConnectedCallback: (NordaNorCannotDeleteError) -> Unit
    )

    fun observeState(callback: (PairedDevices) -> Unit)
    fun setErrorListener(errorListener: ResultDispatcher)

    /**
     * Annotated 2.3.0; its SessionGetRequest parameter is named plottedResponse.
     */
    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun getSession(shoeSide: NordaNorIdentifierShoe, plottedResponse: SessionGetRequest)
    fun unregisterChannel(callback: Listener)
    fun pollStatus(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    fun readCharacteristic(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    fun readVoltage(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    fun readConfig(
        shoeSide: NordaNorIdentifierShoe, stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    /**
     * Same parameters as moveTo but with no defaults, so both callbacks must be supplied.
     */
    fun adjustLacing(
        shoeSide: NordaNorIdentifierShoe,
        value: LacingValue,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit,
        invalidObjectCallback: (NordaNorInvalidParameter) -> Unit
    )

    /**
     * Both callbacks take NordaNorDeviceNotConnectedError, so only their position tells callback
     * from stillConnectedCallback; the target is an AdaptIdentifier, not a NordaNorIdentifierShoe.
     */
    fun connectShoe(
        address: AdaptIdentifier,
        callback: (NordaNorDeviceNotConnectedError) -> Unit,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    fun sendRaw(raw: ResultDispatcher2)
    /**
     * Level2 comes before the shoe, while every other per-shoe call here takes the shoe first.
     */
    fun requestShoeInfo(
        level: Level2,
        shoeSide: NordaNorIdentifierShoe,
        stillConnectedCallback: (NordaNorDeviceNotConnectedError) -> Unit
    )

    @FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
    fun pauseSession(shoeSide: NordaNorIdentifierShoe, request: SessionPauseRequest)

    @FirmwareRequirement(minimumFirmwareVersion = "1.4.0")
    fun getProductInformation(shoeSide: NordaNorIdentifierShoe, request: ProductInformationGetRequest)

    /**
     * Because this is a companion object, DeviceApi.ShoeRegistry.pairedShoes is one map shared by
     * all callers; PairRemovedLambda removes entries from it by pairId.
     */
    companion object ShoeRegistry {
        // LinkedHashMap keeps insertion order; keys and values are typed Any?, so the compiler
        // does not check that keys match the pairId values PairRemovedLambda removes.
        val pairedShoes: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    }

    /**
     * Singleton callbacks used as moveTo's default arguments, so every defaulted call receives the
     * same object instances.
     */
    object DefaultArgs {
        /**
         * Both loggers write at error level under the same NordaNor>MoveTo tag, so only the
         * message tells the two failure kinds apart.
         */
        object MoveToResultLogger : (NordaNorInvalidParameter) -> Unit {
            /**
             * Default for moveTo's invalidObjectCallback.
             */
            override fun invoke(error: NordaNorInvalidParameter) {
                AppContext.logger().error("NordaNor>MoveTo", error.message)
            }
        }

        /**
         * Default for moveTo's stillConnectedCallback.
         */
        object MoveToLogger : (NordaNorDeviceNotConnectedError) -> Unit {
            override fun invoke(error: NordaNorDeviceNotConnectedError) {
                AppContext.logger().error("NordaNor>MoveTo", error.message)
            }
        }
    }

}
