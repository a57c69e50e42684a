/*
 * Singleton state for searching for the right device. It writes one marker int to a Parcel, and
 * the creator reads that int back and returns the same object, so identity comparisons hold after
 * parcelling.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object SearchingForRightAdaptDevicePairingState : PairingState() {
    override fun getStateName(): String = "SearchingForRightAdaptDevicePairingState"
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // The number itself is ignored on read; what matters is that exactly one int is written,
        // to match the one int read.
        out.writeInt(1)
    }

    @Suppress("DEPRECATION")
    @JvmField
    val CREATOR: Parcelable.Creator<SearchingForRightAdaptDevicePairingState?> =
        object : Parcelable.Creator<SearchingForRightAdaptDevicePairingState?> {
            override fun createFromParcel(parcel: Parcel): SearchingForRightAdaptDevicePairingState {
                // The value is dropped. Returning the singleton means no second instance of this
                // state ever exists.
                parcel.readInt()
                return SearchingForRightAdaptDevicePairingState
            }

            override fun newArray(size: Int): Array<SearchingForRightAdaptDevicePairingState?> =
                arrayOfNulls(size)
        }
}
