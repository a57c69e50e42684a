/*
 * Request to fetch one session by its NordaNorSessionId, gated to firmware 2.3.0 or later, with
 * optional not-connected and out-of-date callbacks that default to null.
 */
package app.syvabex

import nordanor.session.NordaNorSessionId

@FirmwareRequirement(minimumFirmwareVersion = "2.3.0")
data class SessionGetRequest(
    val sessionId: NordaNorSessionId,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null
) : FirmwareVersioned(),
    HasNotConnectedCallback,
    StopListenerProvider 
