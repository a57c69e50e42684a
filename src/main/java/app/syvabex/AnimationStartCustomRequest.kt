/*
 * Request to start a CustomAnimation, gated at firmware 1.5.0; unlike notConnected, the
 * out-of-date callback has no default and must be passed.
 */
package app.syvabex

import adapt.kit.model.CustomAnimation

@FirmwareRequirement(minimumFirmwareVersion = "1.5.0")
data class AnimationStartCustomRequest(
    val animation: CustomAnimation,
    override val notConnected: ((NordaNorDeviceNotConnectedError) -> Unit)? = null,
    override val minimumFirmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)
) :
    FirmwareVersioned(), HasNotConnectedCallback, StopListenerProvider
