/*
 * Singleton pairing state for a scanning error, parcelled as a single marker int. Unparcelling
 * returns this same object, so identity checks still hold after a Parcel round trip.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object ScanningErrorPairingState : PairingState() {
    override fun getStateName(): String = "ScanningErrorPairingState"
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // The value is never checked; it only gives createFromParcel an int to consume.
        out.writeInt(1)
    }

    @Suppress("DEPRECATION")
    @JvmField
    val CREATOR: Parcelable.Creator<ScanningErrorPairingState?> =
        object : Parcelable.Creator<ScanningErrorPairingState?> {
            override fun createFromParcel(parcel: Parcel): ScanningErrorPairingState {
                parcel.readInt()
                return ScanningErrorPairingState
            }

            override fun newArray(size: Int): Array<ScanningErrorPairingState?> = arrayOfNulls(size)
        }
}
