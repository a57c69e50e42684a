/*
 * A request naming one NordaNorSessionId, annotated with a 2.3.0 minimum firmware; notConnected
 * defaults to null while minimumFirmwareRequirementNotMet has no default and must be passed, even
 * as null.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId

@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
data class SessionDownloadDeleteRequest(
        val nordaNorSessionId: NordaNorSessionId,
        override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
        override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)?
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider {
    override val description: String get() = "SessionDownloadDeleteRequest"
}
