/*
 * Request for gesture statistics, annotated with a minimum firmware of 2.4.0. The not-connected
 * callback is optional, and the firmware-too-old callback must be supplied.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "2.4.0")
data class GestureStatisticsGetRequest @JvmOverloads constructor(
    override var notConnected: ((nordaNorError: NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override var minimumFirmwareRequirementNotMet: (error: FirmwareVersionOutOfDateError) -> Unit
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider 
