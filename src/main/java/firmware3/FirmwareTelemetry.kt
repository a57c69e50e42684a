/*
 * Turns the state changes of a paired left/right firmware upgrade into telemetry events sent
 * through TelemetryLogger. Callers pass new FirmwareUpdateStates to logStates, which checks each
 * side with shouldLogProgress and hands changed sides to logUpdate. When the upgrade ends,
 * logStates also sends one summary event. Every event's attribute map comes from
 * buildTelemetryParams plus describeState codes and leaves through sendTelemetry. The @Volatile
 * fields hold per-upgrade state shared by these calls; phase turns 2 at the end, and from then on
 * logStates only warns.
 */
package firmware3

import nordanor.controller.NordaNorPairedDevicesControllerImpl
import nordanor.controller.Side
import app.adapt.kit.PairedDevices
import core.AppContext
import firmware2.Describable
import firmware2.DeviceStatus
import firmware2.FirmwareUpdate
import firmware2.FirmwareUpdateStates
import firmware2.FirmwareUpdateStatus
import firmware2.HasBattery
import firmware2.VersionState
import telemetry.TelemetryInfo
import telemetry.TelemetryLogger
import telemetry.TelemetryReporter
import telemetry.WarningTelemetry
import java.util.UUID

class FirmwareTelemetry(
    private val device: PairedDevices
) {
    /**
     * Fixed to the TelemetryLogger object, so every event from this class goes to that one
     * reporter.
     */
    private val telemetrySink: TelemetryReporter = TelemetryLogger

    // ids reported for each side under FW_UPGRADE_LE_UUID
    @Volatile
    var leftUuid = UUID.randomUUID().toString()

    /**
     * Right-side counterpart of leftUuid; each of these ids is a random UUID string drawn once
     * when the instance is built.
     */
    @Volatile
    var rightUuid = UUID.randomUUID().toString()

    // the UUID for the entire upgrade process
    @Volatile
    var upgradeUuid = UUID.randomUUID().toString()

    /**
     * Whole upload percent last logged for the left side; shouldLogProgress rewrites it, so
     * readings with the same toInt() value are logged once.
     */
    @Volatile
    var leftProgress = 0

    @Volatile
    var rightProgress = 0

    // 1 - upgrade is happening
    // 2 - upgrade has completed
    @Volatile
    var phase = 1

    /**
     * Start point for FW_DURATION_MILLIS, taken at construction; each event reports the
     * milliseconds elapsed since then.
     */
    @Volatile
    var startTimeMillis = System.currentTimeMillis()

    /**
     * Starting value for a side: unknown current version, PreFwCheck target and NotStarted status.
     */
    val defaultUpdate = FirmwareUpdate(
        NordaNorPairedDevicesControllerImpl.UNKNOWN_VERSION, VersionState.PreFwCheck(NordaNorPairedDevicesControllerImpl.UNKNOWN_VERSION),
        FirmwareUpdateStatus.NotStarted)

    /**
     * Baseline that shouldLogProgress compares new states with, and that logUpdate copies for
     * ConnectionLost events.
     */
    @Volatile
    var updates = FirmwareUpdateStates(defaultUpdate, defaultUpdate)

    private val lock = Object()

    /**
     * Checks in order. It returns false if the new update equals the baseline, and false if the
     * baseline already reached COMPLETED_SUCCESS. If baseline and new are both UploadProgress, it
     * returns true only when the whole percent changed, and it stores that percent. Any other
     * change returns true. Example: with leftProgress at 41, a toInt() of 41 gives false, while 42
     * sets leftProgress to 42 and gives true.
     */
    fun shouldLogProgress(side: Side, states: FirmwareUpdateStates): Boolean {
        val currentUpdate = if (side.isLeft) updates.leftFirmwareUpdate else updates.rightFirmwareUpdate
        val newUpdate = if (side.isLeft) states.leftFirmwareUpdate else states.rightFirmwareUpdate
        return if (currentUpdate == newUpdate) {
            false
        } else {
            return if (currentUpdate.state.stage == FirmwareUpdateStatus.Stage.COMPLETED_SUCCESS) {
                false
            } else if (newUpdate.state is FirmwareUpdateStatus.UploadProgress && currentUpdate.state is FirmwareUpdateStatus.UploadProgress) {
                val newState = newUpdate.state
                if (side.isLeft && newState.percent.toInt() != leftProgress) {
                    leftProgress = newState.percent.toInt()
                    true
                } else if (!side.isLeft && newState.percent.toInt() != rightProgress) {
                    rightProgress = newState.percent.toInt()
                    true
                } else {
                    false
                }
            } else {
                // Any other change, such as entering or leaving UploadProgress, is logged.
                true
            }
        }
    }

    /**
     * Builds a new map on each call with both sides' current and target versions, both device ids,
     * "leftId,rightId", upgradeUuid and the elapsed time. Only a non-null side adds
     * CURRENT_IDENTIFIER, the other side's code and the side's own UUID. For LEFT these are the
     * left id, the right side's code and leftUuid.
     */
    fun buildTelemetryParams(side: Side?, states: FirmwareUpdateStates): MutableMap<String, String> {
        val params = mutableMapOf(
            "FW_VERSION_CURRENT_LEFT" to states.leftFirmwareUpdate.currentFirmwareVersion.versionString,
            "FW_VERSION_CURRENT_RIGHT" to states.rightFirmwareUpdate.currentFirmwareVersion.versionString,
            "FW_VERSION_TARGET_LEFT" to states.leftFirmwareUpdate.updatingToFirmwareVersion.getVersionString(),
            "FW_VERSION_TARGET_RIGHT" to states.rightFirmwareUpdate.updatingToFirmwareVersion.getVersionString(),
            "LEFT_IDENTIFIER" to device.leftDevice.deviceId,
            "RIGHT_IDENTIFIER" to device.rightDevice.deviceId,
            "FW_UPGRADE_UUID" to upgradeUuid,
            "FW_DURATION_MILLIS" to (System.currentTimeMillis() - startTimeMillis).toString(),
            "PAIR_IDENTIFIERS" to device.leftDevice.deviceId + "," + device.rightDevice.deviceId
        )

        val deviceUuid = side?.let {
            val currentIdentifier = if (side.isLeft) device.leftDevice else device.rightDevice
            "CURRENT_IDENTIFIER" to currentIdentifier.deviceId
        }

        // Any side whose isLeft is false maps to LEFT; the same test picks the right device and
        // rightUuid.
        val otherSide = side?.let {
            return@let if (side.isLeft) Side.RIGHT else Side.LEFT
        }

        val otherMessage = otherSide?.let {
            "FW_UPGRADE_TELEMETRY_OTHER" to describeState(otherSide, states)
        }

        val leUuid = side?.let {
            "FW_UPGRADE_LE_UUID" to if (side.isLeft) leftUuid else rightUuid
        }

        // With a null side, these three keys are left out of the map entirely.
        deviceUuid?.let { mutableUpdate ->
            params[mutableUpdate.first] = mutableUpdate.second
        }
        otherMessage?.let { mutableOtherMessage ->
            params[mutableOtherMessage.first] = mutableOtherMessage.second
        }
        leUuid?.let { mutableLeUuid ->
            params[mutableLeUuid.first] = mutableLeUuid.second
        }

        return params
    }

    /**
     * Maps the side's status to a fixed code. Some codes get a detail appended with no separator:
     * the error message, the stop reason or the state's string form. UploadProgress gives
     * "FW_UPLOAD_PROGRESS + " followed by the percent. This when is a return expression with no
     * else, so each new FirmwareUpdateStatus subtype needs a branch here before the code compiles.
     */
    fun describeState(shoe: Side, states: FirmwareUpdateStates): String {
        val state = if (shoe.isLeft) states.leftFirmwareUpdate.state else states.rightFirmwareUpdate.state
        return when (state) {
            is FirmwareUpdateStatus.Fetching -> "FW_TELEMETRY_START"
            is FirmwareUpdateStatus.NoUpdate -> "FW_ALREADY_UP_TO_DATE"
            is FirmwareUpdateStatus.UpgradeFailed -> "FW_UPGRADE_FAIL" + state.errorMessage
            is FirmwareUpdateStatus.FlashError -> "FW_FLASH_FAIL"
            is FirmwareUpdateStatus.Reconnecting -> "FW_FLASH_SUCCESS"
            is FirmwareUpdateStatus.Success -> "FW_UPGRADE_COMPLETE"
            is FirmwareUpdateStatus.NotStarted -> "FW_NO_UPGRADE_IN_PROCESS"
            is FirmwareUpdateStatus.KickoffFirmwareProcess -> "FW_CHECK_UPDATE_STATUS"
            is FirmwareUpdateStatus.Staged -> "FW_READY_TO_FLASH"
            is FirmwareUpdateStatus.Completed -> "FW_RECONNECTED"
            is FirmwareUpdateStatus.UploadProgress -> "FW_UPLOAD_PROGRESS + ${state.percent}"
            is FirmwareUpdateStatus.PostUploadSlotCheck -> "FW_LE_POST_UPLOAD_SLOT_CHECK" + state
            is FirmwareUpdateStatus.BatteryTooLow -> "FW_BATTERY_TOO_LOW"
            is FirmwareUpdateStatus.CheckUpdateStatusError -> "FW_STATUS_CHECK_ERROR"
            is FirmwareUpdateStatus.ConnectionLost -> "FW_CONNECTION_LOST"
            is FirmwareUpdateStatus.Checking -> "FW_DOWNLOAD_COMPLETE"
            is FirmwareUpdateStatus.DownloadFailed -> "FW_DOWNLOAD_FAIL"
            is FirmwareUpdateStatus.Waiting -> "FW_DOWNLOAD_START"
            is FirmwareUpdateStatus.Md5CheckFailed -> "FW_MD5_FAIL"
            is FirmwareUpdateStatus.Starting -> "FW_MD5_PASS"
            is FirmwareUpdateStatus.UpToDate -> "FW_UP_TO_DATE"
            is FirmwareUpdateStatus.UpdateAvailable -> "FW_UPGRADE_AVAILABLE"
            is FirmwareUpdateStatus.Verifying -> "FW_UPLOAD_COMPLETE"
            is FirmwareUpdateStatus.Updating.TransferStopped -> "FW_UPLOAD_STOPPED" + state.reason
            is FirmwareUpdateStatus.Updating.SlotCheck -> "FW_LE_UP_LOAD_SLOT_CHECK_FAIL" + state
            is FirmwareUpdateStatus.Updating.UserCanceled -> "FW_UPLOAD_USER_CANCEL"
            is FirmwareUpdateStatus.Preparing -> "FW_CHECK_UPGRADE_SLOTS" + state
            is FirmwareUpdateStatus.CheckUpgradeSlotsAlreadyStaged -> "FW_UPGRADE_SLOT_CHECK_ALREADY_STAGED"
            is FirmwareUpdateStatus.CheckUpgradeSlotsUploadRequired -> "FW_UPGRADE_SLOT_CHECK_UPLOAD_REQUIRED"
        }
    }

    fun logStates(side: Side, newStates: FirmwareUpdateStates) {
        // No event is sent while both sides are NotStarted; one side NotStarted alone is still
        // logged.
        if (newStates.rightFirmwareUpdate.state is FirmwareUpdateStatus.NotStarted
            && newStates.leftFirmwareUpdate.state is FirmwareUpdateStatus.NotStarted) {
            AppContext.get().warn("FW_TELEMETRY", "Attempting to log states when upgrade not started")
            return
        }

        // phase becomes 2 below once the end is reached, so after the summary every later call
        // stops here.
        if (phase == 2) {
            AppContext.get().warn("FW_TELEMETRY", "Attempting to log states when upgrade has already been marked completed")
            return
        }

        when (side) {
            Side.LEFT -> {
                Side.LEFT.also {
                    if (shouldLogProgress(it, newStates)) {
                        logUpdate(it, newStates)
                    }
                }
            }
            Side.RIGHT -> {
                Side.RIGHT.also {
                    if (shouldLogProgress(it, newStates)) {
                        logUpdate(it, newStates)
                    }
                }
            }
            // Left and right are checked independently, so one call can send zero, one or two
            // events, left first.
            Side.BOTH -> {
                Side.LEFT.also {
                    if (shouldLogProgress(it, newStates)) {
                        logUpdate(it, newStates)
                    }
                }
                Side.RIGHT.also {
                    if (shouldLogProgress(it, newStates)) {
                        logUpdate(it, newStates)
                    }
                }
            }
        }

        // The upgrade is over when either side reaches a terminal stage, or when both sides are in
        // UPDATING_ERROR; one side in UPDATING_ERROR while the other runs does not end it.
        if (newStates.leftFirmwareUpdate.state.stage.isTerminal || newStates.rightFirmwareUpdate.state.stage.isTerminal ||
            (newStates.leftFirmwareUpdate.state.stage == FirmwareUpdateStatus.Stage.UPDATING_ERROR && newStates.rightFirmwareUpdate.state.stage == FirmwareUpdateStatus.Stage.UPDATING_ERROR)) {
            // Set before the summary is built, so the guard above rejects every later call.
            phase = 2

            val leftUpToDate = newStates.leftFirmwareUpdate.state is FirmwareUpdateStatus.NoUpdate ||
                newStates.leftFirmwareUpdate.state is FirmwareUpdateStatus.Success

            val rightUpToDate = newStates.rightFirmwareUpdate.state is FirmwareUpdateStatus.NoUpdate ||
                newStates.rightFirmwareUpdate.state is FirmwareUpdateStatus.Success

            // Null side, so the summary holds only the shared keys.
            val params = buildTelemetryParams(null, newStates)

            // Overall success needs both sides to be NoUpdate or Success. For example, left
            // Success with right NoUpdate counts as success; any other pair counts as
            // failure.
            if (leftUpToDate && rightUpToDate) {
                params["FW_UPGRADE_TELEMETRY"] = "FW_UPGRADE_OVERALL_SUCCESSFUL"
            } else {
                params["FW_UPGRADE_TELEMETRY"] = "FW_UPGRADE_OVERALL_FAILED"
            }

            params["FW_STATE_LEFT"] = describeState(Side.LEFT, newStates)
            params["FW_STATE_RIGHT"] = describeState(Side.RIGHT, newStates)

            sendTelemetry(params)
        }
    }

    /**
     * Sends one event for one side: the shared keys, the side's code under FW_UPGRADE_TELEMETRY,
     * and extra keys for each interface the status implements. A status can implement several
     * interfaces and gets keys for each.
     */
    fun logUpdate(side: Side, newStates: FirmwareUpdateStates) {
        val update = if (side.isLeft) newStates.leftFirmwareUpdate else newStates.rightFirmwareUpdate
        // Copy of the baseline, so a ConnectionLost event reports both sides as they were before
        // this update, not the new states.
        val localUpdate = updates.let { FirmwareUpdateStates(it.leftFirmwareUpdate, it.rightFirmwareUpdate) }

        val params = buildTelemetryParams(side, newStates)
        params["FW_UPGRADE_TELEMETRY"] = describeState(side, newStates)

        val state = update.state
        if (state is HasBattery) {
            // A null battery makes both values the text "null", since toString() on a null
            // receiver returns it.
            params["BATTERY_PERCENT"] = state.battery?.percent.toString()
            params["BATTERY_STATE"] = state.battery?.state?.title.toString()
            params["BATTERY_THRESHOLD"] = "30"
        }

        if (state is DeviceStatus) {
            params["FW_MCU_STATE"] = state.mcuError.errorType.describe()
            params["FW_BLE_STATE"] = state.bleError.errorType.describe()
            params["FW_CAPSENSE_STATE"] = state.capsenseError.errorType.describe()
        }

        if (state is Describable) {
            params["FW_ERROR_MESSAGE"] = state.describe()
        }

        if (state is FirmwareUpdateStatus.ConnectionLost) {
            params["FW_STATE_LEFT"] = describeState(Side.LEFT, localUpdate)
            params["FW_STATE_RIGHT"] = describeState(Side.RIGHT, localUpdate)
        }

        sendTelemetry(params)
    }

    /**
     * Tags caller-built params with the device id of the given side. LEFT and RIGHT change the
     * caller's map itself. BOTH works on two copies, leaves the caller's map unchanged and sends
     * left before right.
     */
    fun logWithIdentifier(
        params: MutableMap<String, String>,
        side: Side,
        devices: PairedDevices
    ) {
        when (side) {
            Side.LEFT -> {
                params["CURRENT_IDENTIFIER"] = devices.leftDevice.deviceId
                sendTelemetry(params)
            }
            Side.RIGHT -> {
                params["CURRENT_IDENTIFIER"] = devices.rightDevice.deviceId
                sendTelemetry(params)
            }
            Side.BOTH -> {
                val leftParams = params.toMutableMap()
                leftParams["CURRENT_IDENTIFIER"] = devices.leftDevice.deviceId

                val rightParams = params.toMutableMap()
                rightParams["CURRENT_IDENTIFIER"] = devices.rightDevice.deviceId

                sendTelemetry(leftParams)
                sendTelemetry(rightParams)
            }
        }
    }

    fun sendTelemetry(params: Map<String, String>) {
        // Every event is reported as a WarningTelemetry, and its message is always
        // "FW_TELEMETRY".
        telemetrySink.report(WarningTelemetry(Event(params)))
    }

    /**
     * Attributes are the params map exactly as given; the message never varies.
     */
    class Event(
        override val attributes: Map<String, String>
    ) : TelemetryInfo {
        override val message: String
            get() = "FW_TELEMETRY"
    }
}
