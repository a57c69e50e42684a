/*
 * Sealed base for device-list results carrying an identifier and paired devices.
 */
package app.adapt.kit

import android.os.Parcelable
import app.syvabex.AdaptIdentifier

sealed class DevicesResult(
    open val adaptIdentifier: AdaptIdentifier,
    open val devices: List<PairedDevices>
) : Parcelable
