package com.jalsalix.adapt.migration.oldbigfoot

import android.os.Parcel
import android.os.Parcelable

/**
 * The device represents the information for a single bigfoot.
 *
 * @param scanningKey The unique key which identifies the device.
 * @param stringIdentifier The identifier string of the Bigfoot.
 * @param connectionAddress The address for connecting to this Bigfoot.
 * @param authenticationKey The key for authentication to the Bigfoot
 * @param maxTightness The maximum tightness for this device
 */
data class BigfootDevice(
    val scanningKey: String,
    val stringIdentifier: String,
    val connectionAddress: String,
    val authenticationKey: String,
    val maxTightness: Int
) : Parcelable {

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<BigfootDevice> = object : Parcelable.Creator<BigfootDevice> {
      override fun createFromParcel(source: Parcel): BigfootDevice = BigfootDevice(source)
      override fun newArray(size: Int): Array<BigfootDevice?> = arrayOfNulls(size)
    }
  }

  /**
   * Reads fields in the order writeToParcel writes them; a null string throws NullPointerException
   * via !!.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readInt()
  )

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeString(scanningKey)
    writeString(stringIdentifier)
    writeString(connectionAddress)
    writeString(authenticationKey)
    writeInt(maxTightness)
  }

  /**
   * Identity is scanningKey alone, matching equals: two devices with the same key but different
   * addresses or keys are equal.
   */
  override fun hashCode(): Int {
    return scanningKey.hashCode()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Exact class check; a null other gives a null class, so this returns false.
    if (other?.javaClass != javaClass) return false
    return (other as BigfootDevice).scanningKey == scanningKey
  }

}
