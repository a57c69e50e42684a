/*
 * Product information request that needs firmware 1.4.0 or later; both the not-connected and
 * out-of-date callbacks are optional and default to null.
 */
package app.syvabex

@FirmwareRequirement(minimumFirmwareVersion = "1.4.0")
data class ProductInformationGetRequest(
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null,
) : FirmwareVersioned(),
    HasNotConnectedCallback,
    StopListenerProvider 
