/*
 * Parcels two connection-time integers as two ints, timeConnectedSec first and
 * timeConnectedToCurrentDeviceSec second.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class BleStats(val timeConnectedSec:Int, val timeConnectedToCurrentDeviceSec:Int): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, ct: Int) {
        out.writeInt(timeConnectedSec)
        out.writeInt(timeConnectedToCurrentDeviceSec)
    }
    companion object CREATOR : Parcelable.Creator<BleStats?> {
        /**
         * Reads in the order writeToParcel wrote; swapping these lines would exchange the two
         * values without any error.
         */
        override fun createFromParcel(parcel: Parcel): BleStats? = BleStats(
                timeConnectedSec = parcel.readInt(),
                timeConnectedToCurrentDeviceSec = parcel.readInt()
            )
        override fun newArray(size: Int): Array<BleStats?> = arrayOfNulls(size)
    }
}
