/*
 * Request with an optional handler taking a FirmwareVersionOutOfDateError; it defaults to null.
 */
package app.adapt.request

import app.syvabex.FirmwareVersionOutOfDateError

data class GetAnimationRequest(val firmwareRequirementNotMet: ((FirmwareVersionOutOfDateError) -> Unit)? = null) : AdaptRequest()
