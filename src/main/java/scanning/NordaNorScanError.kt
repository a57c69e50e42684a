/*
 * Scan failure as a parcelable DeviceError with AdaptIdentifier.NONE, keeping the message and the
 * causing throwable.
 */
package scanning

import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError
import kotlinx.parcelize.Parcelize

@Parcelize
data class NordaNorScanError internal constructor(override val message: String, private val error: Throwable) : DeviceError(AdaptIdentifier.NONE)
