/*
 * Holds one timestamped capsense reading with its signal, reference and cc values, parceled as a
 * long followed by three ints in declaration order.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable

data class SessionCapsenseData(
  val timestamp: Long,
  val signal: Int,
  val reference: Int,
  val cc: Int
) : Parcelable {

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<SessionCapsenseData> = SessionCapsenseDataCreator()
  }

  class SessionCapsenseDataCreator : Parcelable.Creator<SessionCapsenseData> {
    /**
     * The three ints are read by position only; writeToParcel and this method must keep signal,
     * reference and cc in the same sequence, or values land in the wrong fields without any error.
     */
    override fun createFromParcel(parcel: Parcel): SessionCapsenseData {
      val timestamp = parcel.readLong()
      val signal = parcel.readInt()
      val reference = parcel.readInt()
      val cc = parcel.readInt()

      return SessionCapsenseData(
        timestamp, signal,
        reference, cc
      )
    }

    override fun newArray(size: Int): Array<SessionCapsenseData?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(timestamp)
    parcel.writeInt(signal)
    parcel.writeInt(reference)
    parcel.writeInt(cc)
  }
}
