/*
 * Holds an LED color preset and an intensity and makes them parcelable by writing each enum
 * constant's name as a string; the Parcel constructor reads both names back in that order and
 * rebuilds the constants.
 */
package com.jalsalix.adapt.migration.oldbigfoot

import android.os.Parcel
import android.os.Parcelable

/**
 * Intensity defaults to HIGHEST when the caller leaves it out.
 */
data class BigfootDeviceColor(val bigfootColorPreset: BigfootColorPreset,
                              val intensity: BigfootDeviceLEDIntensity = BigfootDeviceLEDIntensity.HIGHEST)

  : Parcelable {
  /**
   * Enum valueOf throws IllegalArgumentException when a stored name matches no constant, and
   * readString()!! throws when the parcel holds null at that position.
   */
  constructor(source: Parcel) : this(
      BigfootColorPreset.valueOf(source.readString()!!),
      BigfootDeviceLEDIntensity.valueOf(source.readString()!!)
  )

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(bigfootColorPreset.name)
    dest.writeString(intensity.name)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BigfootDeviceColor) return false

    if (bigfootColorPreset != other.bigfootColorPreset) return false
    if (intensity != other.intensity) return false

    return true
  }

  override fun hashCode(): Int {
    var result = bigfootColorPreset.hashCode()
    result = 31 * result + intensity.hashCode()
    return result
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<BigfootDeviceColor> = object : Parcelable.Creator<BigfootDeviceColor> {
      override fun createFromParcel(source: Parcel): BigfootDeviceColor {
        return BigfootDeviceColor(source)
      }

      override fun newArray(size: Int): Array<BigfootDeviceColor?> {
        return arrayOfNulls(size)
      }
    }
  }
}
