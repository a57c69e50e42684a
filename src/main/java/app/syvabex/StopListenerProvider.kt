package app.syvabex

/**
 * A request that names a minimum firmware version hands out the callback for a shoe whose
 * firmware is older than that.
 */
interface StopListenerProvider {
    val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)?
}
