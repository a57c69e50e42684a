/*
 * Singleton action with no behaviour; it parcels one marker int.
 */
package app.bigfoot.notification

import android.os.Parcel
import android.os.Parcelable

object NoAction : CtaAction() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<NoAction> = NoActionCreator()

    class NoActionCreator: Parcelable.Creator<NoAction> {
        override fun createFromParcel(parcel: Parcel): NoAction {
            parcel.readInt()
            // Returns the one object instead of a copy, so identity checks against NoAction still
            // hold after a parcel round trip.
            return NoAction
        }

        override fun newArray(size: Int) = arrayOfNulls<NoAction>(size)
    }
}
