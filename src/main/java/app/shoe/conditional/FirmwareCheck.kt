/*
 * Compares each selected side's firmware version with a required minimum and reports outdated
 * sides through the request's optional minimumFirmwareRequirementNotMet callback. isViolated does
 * the per-side comparison, calls the callback for each outdated side and records it in leftFlagged
 * or rightFlagged. error then builds one combined error from those flags, so it depends on
 * isViolated having run first. The flags are only ever set to true, so later reads on the same
 * instance keep earlier flags.
 */
package app.shoe.conditional

import nordanor.controller.NordaNorIdentifierShoe
import nordanor.controller.Side
import app.adapt.kit.PairedDevices
import app.syvabex.FirmwareVersionOutOfDateError
import app.syvabex.FirmwareVersioned
import app.syvabex.StopListenerProvider
import firmware3.Version

class FirmwareCheck<T>(
    override val shoe: NordaNorIdentifierShoe,
    private val leftFirmwareVersion: Version,
    private val rightFirmwareVersion: Version,
    private val pairedDevices: PairedDevices,
    private val requiredVersion: Version,
    private val deviceRequest: T
) : BaseConditionalCheck<FirmwareVersionOutOfDateError>() where T : FirmwareVersioned,
                                                                T : StopListenerProvider {
    /**
     * onError is the request's minimumFirmwareRequirementNotMet (none: nothing), so a failing check calls it once per outdated side
     * from isViolated, then once more from evaluate with the combined error.
     */
    override val onError: (FirmwareVersionOutOfDateError) -> Unit =
        deviceRequest.minimumFirmwareRequirementNotMet ?: {}
    override val checkName = "FirmwareConditionalCheck"
    /**
     * Set by isViolated and read by error. Nothing shown resets either flag.
     */
    var leftFlagged = false
    var rightFlagged = false
    override val error: FirmwareVersionOutOfDateError
        get() {
            // With only left flagged, both minOf arguments are the left version. For example, left
            // 1.0 flagged and an unselected right at 0.9 reports 1.0.
            val leftDeviceId = if (leftFlagged) pairedDevices.leftDevice.deviceId else null
            val rightDeviceId = if (rightFlagged) pairedDevices.rightDevice.deviceId else null
            // Both flagged gives "left:right", and one flagged gives that id alone. With none
            // flagged, the null right id's toString gives "null".
            val deviceIds = if (leftDeviceId != null && rightDeviceId != null) {
                "$leftDeviceId:$rightDeviceId"
            } else {
                leftDeviceId ?: rightDeviceId.toString()
            }
            // The actual version reported is the lower of the flagged sides, or of both sides when
            // no side was flagged.
            return FirmwareVersionOutOfDateError(
                shoe,
                deviceIds,
                minOf(
                    if (leftFlagged || !rightFlagged) leftFirmwareVersion else rightFirmwareVersion,
                    if (rightFlagged || !leftFlagged) rightFirmwareVersion else leftFirmwareVersion
                ).versionString,
                requiredVersion.versionString
            )
        }

    override val isViolated: Boolean
        get() {
            var hasConditionFailure = false
            // Side.BOTH enters both blocks. A version equal to requiredVersion passes, since the
            // test is strictly less than.
            if (shoe.shoe in arrayOf(Side.BOTH, Side.LEFT) && leftFirmwareVersion < requiredVersion) {
                hasConditionFailure = true
                // When the request has no callback, this call is skipped, but the side is still
                // flagged and counted as a failure.
                deviceRequest.minimumFirmwareRequirementNotMet?.invoke(
                    FirmwareVersionOutOfDateError(
                        shoe,
                        deviceId = pairedDevices.leftDevice.deviceId,
                        actualVersion = leftFirmwareVersion.versionString,
                        requiredVersion = requiredVersion.versionString
                    )
                )
                leftFlagged = true
            }

            // Runs independently of the left block. With BOTH and both sides outdated, the
            // callback fires twice here and both flags are set.
            if (shoe.shoe in arrayOf(Side.BOTH, Side.RIGHT) && rightFirmwareVersion < requiredVersion) {
                hasConditionFailure = true
                deviceRequest.minimumFirmwareRequirementNotMet?.invoke(
                    FirmwareVersionOutOfDateError(
                        shoe,
                        pairedDevices.rightDevice.deviceId,
                        actualVersion = rightFirmwareVersion.versionString,
                        requiredVersion = requiredVersion.versionString
                    )
                )
                rightFlagged = true
            }
            return hasConditionFailure
        }
}
