/*
 * Request whose annotation asks for firmware 1.4.0. All four parameters default to null: the
 * product information, a callback for invalid input, a callback for not connected and a callback
 * for firmware that is too old.
 */
package app.syvabex

import adapt.kit.model.ProductInformation

@FirmwareRequirement("1.4.0")
data class ProductInformationSetRequest(
    val nordaNorProductInformation: ProductInformation? = null,
    val invalidInput: Function1<FirmwareVersionOutOfDateError, Unit>? = null,
    override val notConnected: Function1<NordaNorDeviceNotConnectedError, Unit>? = null,
    override val minimumFirmwareRequirementNotMet: Function1<FirmwareVersionOutOfDateError, Unit>? = null
): FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
