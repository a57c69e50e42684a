/*
 * Holds nine integer values histo0 through histo8 and moves them across a Parcel as nine ints in
 * index order. The write order in writeToParcel and the argument order in createFromParcel
 * together define the parcel layout.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

data class CurrentStats(val histo0:Int, val histo1:Int, val histo2:Int, val histo3:Int, val histo4:Int, val histo5:Int, val histo6:Int, val histo7:Int, val histo8:Int): Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, ct: Int) {
        out.writeInt(histo0)
        out.writeInt(histo1)
        out.writeInt(histo2)
        out.writeInt(histo3)
        out.writeInt(histo4)
        out.writeInt(histo5)
        out.writeInt(histo6)
        out.writeInt(histo7)
        out.writeInt(histo8)
    }
    companion object CREATOR : Parcelable.Creator<CurrentStats?> {
        /**
         * Arguments are evaluated top to bottom, so the fourth int read lands in histo3;
         * reordering these lines moves values between fields without any compile error.
         */
        override fun createFromParcel(parcel: Parcel): CurrentStats? = CurrentStats(
                histo0 = parcel.readInt(),
                histo1 = parcel.readInt(),
                histo2 = parcel.readInt(),
                histo3 = parcel.readInt(),
                histo4 = parcel.readInt(),
                histo5 = parcel.readInt(),
                histo6 = parcel.readInt(),
                histo7 = parcel.readInt(),
                histo8 = parcel.readInt()
            )
        override fun newArray(size: Int): Array<CurrentStats?> = arrayOfNulls(size)
    }
}
