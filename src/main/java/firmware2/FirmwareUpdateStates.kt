/*
 * Combines the left and right firmware updates into one view. It builds a merged update from the
 * lower current version, the higher target version and the lower status. In init it maps that
 * lower status's stage ordinal to an UpdateState. Equality and hash use only the two per-shoe
 * updates.
 */
package firmware2

import android.os.Parcelable
import nordanor.lang.ExhaustiveException
import kotlinx.parcelize.Parcelize

@Parcelize
class FirmwareUpdateStates(
    val leftFirmwareUpdate: FirmwareUpdate,
    val rightFirmwareUpdate: FirmwareUpdate
) : Parcelable {
    // This firmware indicates the lower of the current version of each shoe,
    // and the higher of the updating to versions.
    val mergedFirmwareUpdate = FirmwareUpdate(
        currentFirmwareVersion = minOf(leftFirmwareUpdate.currentFirmwareVersion,
            rightFirmwareUpdate.currentFirmwareVersion),
        updatingToFirmwareVersion = maxOf(leftFirmwareUpdate.updatingToFirmwareVersion,
            rightFirmwareUpdate.updatingToFirmwareVersion),
        state = minOf(leftFirmwareUpdate.state, rightFirmwareUpdate.state)
    )

    /**
     * Set once in init from whichever of the two statuses compares lower.
     */
    val overallState: UpdateState

    init {
        val overallStatus = minOf(leftFirmwareUpdate.state, rightFirmwareUpdate.state)
        // Maps the lower status type (by ordinal) of both shoes to the overall update state
        overallState = when (overallStatus.stage.ordinal) {
            0 -> UpdateState.ConnectionLost
            // The cast throws ClassCastException if a status with stage ordinal 1 is not a
            // BatteryTooLow, and its battery value is passed on.
            1 -> UpdateState.BatteryTooLow((overallStatus as FirmwareUpdateStatus.BatteryTooLow).battery)
            2 -> UpdateState.Failure
            3 -> UpdateState.NotStarted
            4 -> UpdateState.FetchingData
            5 -> {
                val telemetry = overallStatus as Telemetry
                // Progress comes from the lower status. When both shoes report Telemetry, the
                // sample is the lower of the two, so samples 40 and 55 give 40; otherwise the
                // lower status's own sample is used.
                val overallSample =
                    if (leftFirmwareUpdate.state is Telemetry && rightFirmwareUpdate.state is Telemetry) {
                        minOf(leftFirmwareUpdate.state.sample, rightFirmwareUpdate.state.sample)
                    } else {
                        telemetry.sample
                    }
                UpdateState.InProgress(telemetry.progress, overallSample)
            }
            // Stages 2, 6 and 9 all map to Failure, so the overall state does not show which of
            // them occurred.
            6 -> UpdateState.Failure
            7 -> UpdateState.Flashing
            8 -> UpdateState.Reconnecting
            9 -> UpdateState.Failure
            10 -> UpdateState.Completed
            11 -> UpdateState.NoUpdateAvailable
            else -> throw ExhaustiveException()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FirmwareUpdateStates) return false

        if (leftFirmwareUpdate != other.leftFirmwareUpdate) return false
        if (rightFirmwareUpdate != other.rightFirmwareUpdate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = leftFirmwareUpdate.hashCode()
        result = 31 * result + rightFirmwareUpdate.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorFirmwareUpdateStates(leftFirmwareUpdate=$leftFirmwareUpdate, rightFirmwareUpdate=$rightFirmwareUpdate)"
    }
}
