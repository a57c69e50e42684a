/*
 * Carries four wakeup counters across a Parcel as four ints written in declaration order: ble,
 * button, capsense, then charger.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class WakeupStats(val bleWakeupCt:Int, val buttonWakeupCt:Int, val capsenseWakeupCt:Int, val chargerWakeupCt:Int): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, ct: Int) {
        out.writeInt(bleWakeupCt)
        out.writeInt(buttonWakeupCt)
        out.writeInt(capsenseWakeupCt)
        out.writeInt(chargerWakeupCt)
    }
    companion object CREATOR : Parcelable.Creator<WakeupStats?> {
        /**
         * The reads run in the same order as the writes, so with counts 3, 1, 0, 2 written,
         * bleWakeupCt gets 3 and chargerWakeupCt gets 2.
         */
        override fun createFromParcel(parcel: Parcel): WakeupStats? = WakeupStats(
                bleWakeupCt = parcel.readInt(),
                buttonWakeupCt = parcel.readInt(),
                capsenseWakeupCt = parcel.readInt(),
                chargerWakeupCt = parcel.readInt()
            )
        override fun newArray(size: Int): Array<WakeupStats?> = arrayOfNulls(size)
    }
}
