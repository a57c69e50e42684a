package nordanor.controller2

import adapt.kit.model.NordaNorAnimation
import adapt.kit.model.CustomAnimation
import app.adapt.kit.NordaNorDeviceColor
import app.adapt.kit.LacingValue
import app.nordanor.ConnectionStage
import app.nordanor.SessionState
import app.syvabex.AdaptIdentifier
import app.syvabex.NordaNorResult
import app.syvabex.FirmwareRequirement
import app.syvabex.RequestError
import app.syvabex.ResultCallback
import nordanor.session.NordaNorSessionInformation
import firmware2.FirmwareUpdateStatus
import firmware2.VersionState
import firmware3.Version
import firmware2.FirmwareDownload
import gesture.GestureConfiguration

/**
 * One instance per pairId and device id pair, handed out by
 * PairedDeviceRegistry.getOrCreateDevice. Every send takes the target device's identifier.
 */
interface KitController {

    /**
     * Attempts to connect to the device with the given identifier.
     * @param identifier The unique identifier of the device to connect to.
     */
    fun connect(
        identifier: AdaptIdentifier
    )

    /**
     * PairedDeviceRegistry.disconnectAll calls this right after connect(AdaptIdentifier.None),
     * then drops the controller from the registry.
     */
    fun close()

    /**
     * Checks if a specific callback is already registered to receive device events.
     * @param callback The callback to check.
     * @return true if the callback is registered, false otherwise.
     */
    fun hasCallback(
        callback: ResultCallback<NordaNorResult, RequestError>,
    ): Boolean

    /**
     * Gets the unified session and firmware state for this device.
     */
    fun getState(): NordaNorSessionInformation?

    /**
     * Null is a valid result; callers must handle it.
     */
    fun getConnectionState(): ConnectionStage?

    fun getSessionDetails(): SessionDetails

    /**
     * Sets the firmware state for this device.
     * @param state The new firmware state to apply.
     */
    fun setState(state: FirmwareUpdateStatus)

    /**
     * Session mode; a firmware transfer sets it to FIRMWARE_UPLOAD_IN_PROGRESS on start and on
     * every progress step.
     */
    fun getStatus(): SessionState

    /**
     * Sets the update status, version state and update eligibility in one call.
     */
    fun applyState(
        update: FirmwareUpdateStatus,
        version: VersionState,
        canUpdate: Boolean,
    )

    /**
     * Transfers firmware to the device.
     * @param zipFileUri The firmware file to transfer.
     */
    suspend fun transferFirmware(
        identifier: AdaptIdentifier,
        zipFileUri: FirmwareDownload.FirmwareFile,
    )

    /**
     * Sets whether the device service is enabled.
     * @param enabled true to enable, false to disable.
     */
    fun setEnabled(
        identifier: AdaptIdentifier,
        enabled: Boolean,
    )

    /**
     * Null is a valid result; callers must not assume a version is known.
     */
    fun getFirmwareInfo(): Version?

    /**
     * Adds a callback to receive device events.
     * @param callback The callback to add.
     */
    fun addCallback(
        callback: ResultCallback<NordaNorResult, RequestError>
    )

    /**
     * Removes a callback from receiving device events.
     * @param callback The callback to remove.
     */
    fun removeCallback(
        callback: ResultCallback<NordaNorResult, RequestError>
    )

    /**
     * Sets the callback to receive device events.
     * @param callback The callback to set.
     */
    fun setCallback(
        callback: ResultCallback<NordaNorResult, RequestError>
    )

    /**
     * Binds the controller to a device with the given color mode.
     * @param identifier The device's unique identifier.
     * @param color The display color mode.
     */
    fun bindListener(
        identifier: AdaptIdentifier,
        color: NordaNorDeviceColor,
    )

    /**
     * Methods without a FirmwareRequirement annotation carry no stated minimum firmware version.
     */
    fun sendPing(
        identifier: AdaptIdentifier,
    )

    fun sendReboot(
        identifier: AdaptIdentifier,
    )

    fun sendStart(
        identifier: AdaptIdentifier,
    )

    fun sendStop(
        identifier: AdaptIdentifier,
    )

    fun sendSync(
        identifier: AdaptIdentifier,
    )

    /**
     * Takes an absolute lacing value, as does sendWithResult below.
     */
    fun sendAsync(
        identifier: AdaptIdentifier,
        lacingValue: LacingValue.Absolute
    )

    fun sendWithResult(
        identifier: AdaptIdentifier,
        lacingValue: LacingValue.Absolute
    )

    fun sendIdentify(
        identifier: AdaptIdentifier,
    )

    fun sendFlush(
        identifier: AdaptIdentifier,
    )

    fun sendQuery(
        identifier: AdaptIdentifier,
    )

    fun sendHeartbeat(
        identifier: AdaptIdentifier,
    )

    fun sendPause(
        identifier: AdaptIdentifier,
    )

    fun sendResume(
        identifier: AdaptIdentifier,
    )

    fun sendAbort(
        identifier: AdaptIdentifier,
    )

    /**
     * The annotation string gives the minimum firmware version for the command. This interface
     * does no check of its own.
     */
    @FirmwareRequirement("2.0.0")
    fun sendVersionCheck(
        identifier: AdaptIdentifier,
    )

    /**
     * Sends an animation definition to the device.
     * @param nordaNorAnimation The animation to send.
     */
    @FirmwareRequirement("1.5.0")
    fun sendWithOptions(
        identifier: AdaptIdentifier,
        nordaNorAnimation: NordaNorAnimation,
    )

    @FirmwareRequirement("1.5.0")
    fun sendInitCommand(
        identifier: AdaptIdentifier,
    )

    /**
     * Sends the notify effect to the device.
     */
    @FirmwareRequirement("1.5.0")
    fun sendNotify(
        identifier: AdaptIdentifier,
    )

    /**
     * Sends the recalibration command to the device.
     * Requires firmware v2.3.0 or later.
     */
    @FirmwareRequirement("2.3.0")
    fun sendRecalibrate(
        identifier: AdaptIdentifier,
    )

    /**
     * Needs 2.1.7, a different minimum from the 1.5.0 animation commands above.
     */
    @FirmwareRequirement("2.1.7")
    fun startWithOptions(
        identifier: AdaptIdentifier,
        option: CustomAnimation,
    )

    @FirmwareRequirement("2.4.0")
    fun sendSelfTest(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.4.0")
    fun sendSensorCommand(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.3.0")
    fun sendLedCommand(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.4.0")
    fun sendCalibration(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.3.0")
    fun sendPowerCommand(
        identifier: AdaptIdentifier,
    )

    /**
     * Sends the extended update command to the device.
     * Relies on firmware v2.3.0 or later.
     */
    @FirmwareRequirement("2.3.0")
    fun sendExtended(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.0.0")
    fun sendOption(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.0.0")
    fun sendDiagnostics(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.0.0")
    fun sendRestart(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.0.0")
    fun sendLegacyCommand(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.0.0")
    fun sendUpdateMode(
        identifier: AdaptIdentifier,
    )

    @FirmwareRequirement("2.3.0")
    fun sendConfig(
        identifier: AdaptIdentifier,
    )

    /**
     * Sends a list of gesture configurations in one command.
     */
    @FirmwareRequirement("2.4.0")
    fun sendBatch(
        identifier: AdaptIdentifier,
        config: List<GestureConfiguration>,
    )

    /**
     * Like the basic commands near the top, this one states no minimum firmware version.
     */
    fun sendReset(
        identifier: AdaptIdentifier,
    )
}
