/*
 * Parcelable record of a firmware update that holds the installed version, the target version
 * state and the update status, printed under a NordaNor-prefixed name.
 */
package firmware2

import android.os.Parcelable
import firmware3.Version
import kotlinx.parcelize.Parcelize

@Parcelize
data class FirmwareUpdate(
    val currentFirmwareVersion: Version,
    val updatingToFirmwareVersion: VersionState,
    val state: FirmwareUpdateStatus
) : Parcelable {
    override fun toString(): String {
        return "NordaNorFirmwareUpdate(currentFirmwareVersion=$currentFirmwareVersion, updatingToFirmwareVersion=$updatingToFirmwareVersion, state=$state)"
    }
}
