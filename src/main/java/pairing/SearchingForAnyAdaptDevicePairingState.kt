/*
 * Singleton state for searching for any device, written to a Parcel as one marker int. Reading it
 * back consumes that int and returns the same instance, so == and is checks survive parcelling.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object SearchingForAnyAdaptDevicePairingState : PairingState() {
    override fun getStateName(): String = "SearchingForAnyAdaptDevicePairingState"
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // The marker is never inspected on read; its only role is to keep the write and read sides
        // in step.
        out.writeInt(1)
    }

    @Suppress("DEPRECATION")
    @JvmField
    val CREATOR: Parcelable.Creator<SearchingForAnyAdaptDevicePairingState?> =
        object : Parcelable.Creator<SearchingForAnyAdaptDevicePairingState?> {
            override fun createFromParcel(parcel: Parcel): SearchingForAnyAdaptDevicePairingState {
                // Consumed and discarded so that the parcel position matches what writeToParcel
                // produced.
                parcel.readInt()
                return SearchingForAnyAdaptDevicePairingState
            }

            override fun newArray(size: Int): Array<SearchingForAnyAdaptDevicePairingState?> =
                arrayOfNulls(size)
        }
}
