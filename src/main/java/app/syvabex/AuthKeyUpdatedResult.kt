/*
 * Result that carries only the device whose auth key was updated, with its identifier fixed to
 * NONE. A Parcel holds just the device's own fields, and the creator rebuilds the result by
 * handing them to the device's creator.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import app.adapt.kit.NordaNorDevice

data class AuthKeyUpdatedResult(
    val nordaNorDevice: NordaNorDevice
): NordaNorResult(nordaNorDevice.deviceId, AdaptIdentifier.NONE) {
    override val resultName: String
        get() = "AuthKeyUpdatedResult"

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the device is written; the identifier is always NONE, so it needs no field.
        nordaNorDevice.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<AuthKeyUpdatedResult> {
        override fun createFromParcel(parcel: Parcel): AuthKeyUpdatedResult {
            return AuthKeyUpdatedResult(NordaNorDevice.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<AuthKeyUpdatedResult?> {
            return arrayOfNulls(size)
        }
    }
}
