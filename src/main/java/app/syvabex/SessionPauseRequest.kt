package app.syvabex

/**
 * Sends the pause session request to the shoe.
 *
 * @property sessionId the id of the session being paused.
 * @property notConnected called when the shoe is not connected.
 */
@FirmwareRequirement("2.3.0")
data class SessionPauseRequest(
        val sessionId: String,
        private val notConnected: ((NordaNorEvent) -> Unit)?,
        private val minimumFirmwareRequirementNotMet:
        ((FirmwareVersionOutOfDateError) -> Unit)?,
) : AdaptRequest(), NotConnectedProvider, StopListenerProvider {

  /**
   * Null when the caller supplied no listener for an out-of-date firmware version.
   */
  override fun getStopListener(): ((FirmwareVersionOutOfDateError) -> Unit)? {
    return minimumFirmwareRequirementNotMet
  }

  override fun getNotConnected(): ((NordaNorEvent) -> Unit)? {
    return notConnected
  }
}
