/*
 * A parcelable device error carrying its device identifier and a message text.
 */
package app.adapt.kit

import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModeError(override val adaptIdentifier: AdaptIdentifier, override val message: String) : DeviceError(adaptIdentifier)
