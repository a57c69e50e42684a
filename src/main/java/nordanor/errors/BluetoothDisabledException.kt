/*
 * Error for Bluetooth being switched off that can cross Parcel boundaries: writeToParcel writes
 * only the message, and the nested creator, reached through the companion CREATOR, rebuilds the
 * error from it with AdaptIdentifier.NONE.
 */
package nordanor.errors

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError

data class BluetoothDisabledException(
    override val message: String = "User has disabled the bluetooth connection"
) : DeviceError(AdaptIdentifier.NONE) {

    class BluetoothDisabledCreator : Parcelable.Creator<BluetoothDisabledException>{
        override fun createFromParcel(parcel: Parcel): BluetoothDisabledException {
            // Reads the one string writeToParcel wrote; the !! throws if it is null.
            return BluetoothDisabledException(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BluetoothDisabledException?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.message)
    }

    companion object CREATOR: Parcelable.Creator<BluetoothDisabledException> by BluetoothDisabledCreator()

}
