/*
 * Error for a missing location permission, tied to a device's AdaptIdentifier; the secondary
 * constructor supplies a fixed message. writeToParcel lets the identifier write itself first and
 * then appends the message, and the nested creator, exposed as the companion CREATOR, reads the
 * identifier with AdaptIdentifier.CREATOR and then the string, so both sides must keep this order.
 */
package nordanor.errors

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError

data class MissingLocationPermissionException(override val adaptIdentifier: AdaptIdentifier, override val message: String) : DeviceError(adaptIdentifier) {
    constructor(adaptIdentifier: AdaptIdentifier) : this(
        adaptIdentifier,
        message = "Missing Location Permission from User"
    )

    class MissingLocationPermissionCreator : Parcelable.Creator<MissingLocationPermissionException>{

        override fun createFromParcel(parcel: Parcel): MissingLocationPermissionException {

            return MissingLocationPermissionException(
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MissingLocationPermissionException?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        this.adaptIdentifier.writeToParcel(out, flags)
        out.writeString(this.message)
    }

    companion object CREATOR: Parcelable.Creator<MissingLocationPermissionException> by MissingLocationPermissionCreator()

}
