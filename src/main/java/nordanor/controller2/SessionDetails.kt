package nordanor.controller2

import firmware2.FirmwareUpdateStatus
import firmware2.VersionState

/**
 * A shoe's firmware update state, its version state and whether it may be updated.
 */
data class SessionDetails(
    val state: FirmwareUpdateStatus = FirmwareUpdateStatus.NotStarted,
    val versionState: VersionState? = null,
    val canUpdate: Boolean = false,
)
