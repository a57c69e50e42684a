/*
 * Holds one battery temperature sample taken at an offset in milliseconds, and parcels it as a
 * long followed by a double; the creator reads them back in that order.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable

data class NordaNorTemperature(
  val timeOffsetInMillis: Long,
  val batteryTemp: Double
) : Parcelable {

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<NordaNorTemperature> = NordaNorTemperatureCreator()
  }

  class NordaNorTemperatureCreator : Parcelable.Creator<NordaNorTemperature> {
    /**
     * Reading the double before the long would misalign this item and every later item in a
     * session parcel.
     */
    override fun createFromParcel(parcel: Parcel): NordaNorTemperature {
      val timeOffsetInMillis = parcel.readLong()
      val batteryTemp = parcel.readDouble()

      return NordaNorTemperature(timeOffsetInMillis, batteryTemp)
    }

    override fun newArray(size: Int): Array<NordaNorTemperature?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(timeOffsetInMillis)
    parcel.writeDouble(batteryTemp)
  }
}
