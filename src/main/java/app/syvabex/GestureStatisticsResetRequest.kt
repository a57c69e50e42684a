/*
 * Data-class request that needs firmware 2.4.0 or later, whose two optional callbacks can be
 * replaced after construction.
 */
package app.syvabex

@FirmwareRequirement("2.4.0")
data class GestureStatisticsResetRequest
    (
    override var notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override var minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null
) : FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
