package app.adapt.kit

import app.syvabex.NordaNorDeviceError
import app.syvabex.NordaNorIdentifier
import kotlinx.parcelize.Parcelize

/**
 * Parcelable error for one identifier, carrying its own message text.
 */
@Parcelize
data class NordaNorModeError(override val adaptIdentifier: NordaNorIdentifier, override val message: String) : NordaNorDeviceError(adaptIdentifier)
