/*
 * Holds a timestamped snapshot of a session step count and intermediate cadence, and parcels it as
 * one long and two ints in declaration order; the creator reads them back in that same order.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable

data class SessionAggregateStepInformation(
  val timestamp: Long,
  val sessionStepCount: Int,
  val intermediateCadenceSpm: Int
) : Parcelable {

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<SessionAggregateStepInformation> =
      SessionAggregateStepInformationCreator()
  }

  class SessionAggregateStepInformationCreator : Parcelable.Creator<SessionAggregateStepInformation> {
    /**
     * The two int fields sit next to each other, so swapping their reads would still succeed but
     * silently exchange the count and cadence values.
     */
    override fun createFromParcel(parcel: Parcel): SessionAggregateStepInformation {
      val timestamp = parcel.readLong()
      val sessionStepCount = parcel.readInt()
      val intermediateCadenceSpm = parcel.readInt()

      return SessionAggregateStepInformation(
        timestamp, sessionStepCount,
        intermediateCadenceSpm
      )
    }

    override fun newArray(size: Int): Array<SessionAggregateStepInformation?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(timestamp)
    parcel.writeInt(sessionStepCount)
    parcel.writeInt(intermediateCadenceSpm)
  }
}
