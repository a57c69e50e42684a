package app.connection.state

import app.result.AdaptTransition

/**
 * A [AdaptTransition] for a [deviceId] that represents that said [deviceId] is
 * currently retrieving firmware information.
 */
data class RetrievingFirmwareInformationCoreRFConnectionState(val deviceId: String) : AdaptTransition() {
    /**
     * Set after a successful pairing reply, just before the firmware name is read.
     */
    override fun getTitle(): String = deviceId
}
