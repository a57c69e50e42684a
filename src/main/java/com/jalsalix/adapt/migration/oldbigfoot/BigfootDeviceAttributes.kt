/*
 * Pairs a percent with a device color and makes the pair parcelable, with the color's own
 * parceling code nested after the percent in the same parcel.
 */
package com.jalsalix.adapt.migration.oldbigfoot

import android.os.Parcel
import android.os.Parcelable

data class BigfootDeviceAttributes(val percent: Int,
                                   val bigfootDeviceColor: BigfootDeviceColor
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(percent)
    bigfootDeviceColor.writeToParcel(dest, flags)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BigfootDeviceAttributes) return false

    if (percent != other.percent) return false
    if (bigfootDeviceColor != other.bigfootDeviceColor) return false

    return true
  }

  override fun hashCode(): Int {
    // Yields 31 times the percent plus the color hash, so percent 50 gives 1550 plus the color
    // hash; objects that are equal here always get equal hashes.
    var result = 31 * percent.hashCode()
    result += bigfootDeviceColor.hashCode()
    return result
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BigfootDeviceAttributes> = object : Parcelable.Creator<BigfootDeviceAttributes> {
      override fun createFromParcel(source: Parcel): BigfootDeviceAttributes {
        return BigfootDeviceAttributes(source)
      }

      override fun newArray(size: Int): Array<BigfootDeviceAttributes?> {
        return arrayOfNulls(size)
      }
    }
  }

  /**
   * Reads in the same order writeToParcel writes: the percent int first, then the color's two
   * strings; changing one side alone would misread the parcel.
   */
  private constructor(source: Parcel) : this(
      source.readInt(),
      BigfootDeviceColor.CREATOR.createFromParcel(source)
  )
}
