/*
 * Singleton stopping state, parcelled as one marker int. Unparcelling consumes that int and
 * returns the same object, so identity holds across a Parcel.
 */
package pairing

import android.os.Parcel
import android.os.Parcelable

object StoppingPairingState : PairingState() {
    override fun getStateName(): String = "StoppingPairingState"
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Never inspected on read; it exists so createFromParcel has exactly one int to consume.
        out.writeInt(1)
    }

    @Suppress("DEPRECATION")
    @JvmField
    val CREATOR: Parcelable.Creator<StoppingPairingState?> =
        object : Parcelable.Creator<StoppingPairingState?> {
            override fun createFromParcel(parcel: Parcel): StoppingPairingState {
                parcel.readInt()
                return StoppingPairingState
            }

            override fun newArray(size: Int): Array<StoppingPairingState?> = arrayOfNulls(size)
        }
}
