/*
 * Singleton state for searching for the left device. It is parcelled as one int, and the creator
 * consumes that int and hands back the same object, so comparisons by identity still work after a
 * process boundary.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object SearchingForLeftAdaptDevicePairingState : PairingState() {
    override fun getStateName(): String = "SearchingForLeftAdaptDevicePairingState"
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // The written value carries no meaning on read; createFromParcel reads one int only to
        // stay aligned.
        out.writeInt(1)
    }

    @Suppress("DEPRECATION")
    @JvmField
    val CREATOR: Parcelable.Creator<SearchingForLeftAdaptDevicePairingState?> =
        object : Parcelable.Creator<SearchingForLeftAdaptDevicePairingState?> {
            override fun createFromParcel(parcel: Parcel): SearchingForLeftAdaptDevicePairingState {
                // Reads the marker without using it, then returns the shared instance instead of
                // building a new one.
                parcel.readInt()
                return SearchingForLeftAdaptDevicePairingState
            }

            override fun newArray(size: Int): Array<SearchingForLeftAdaptDevicePairingState?> =
                arrayOfNulls(size)
        }
}
