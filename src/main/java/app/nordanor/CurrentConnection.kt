/*
 * Bundles the ConnectionDetails of the left and right shoe, compares them side by side, and
 * parcels them as two ConnectionDetails records in a row.
 */
package app.nordanor

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds the information of the [ConnectionDetails] of each shoe
 */
class CurrentConnection(
  /**
   * left shoe
   */
  val left: ConnectionDetails,

  /**
   * right shoe
   */
  val right: ConnectionDetails
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CurrentConnection) return false

    if (left != other.left) return false
    if (right != other.right) return false

    return true
  }

  override fun hashCode(): Int {
    var result = left.hashCode()
    result = 31 * result + right.hashCode()
    return result
  }

  override fun toString(): String {
    return "NordaNorCurrentConnection(left=$left, right=$right)"
  }

  /**
   * Each side writes its two enum names, so the parcel holds left connection, left state, right
   * connection, right state.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    left.writeToParcel(out, flags)
    right.writeToParcel(out, flags)
  }

  companion object CREATOR : Parcelable.Creator<CurrentConnection> {
    /**
     * Reads left first and then right, matching writeToParcel. Reading them in the other order
     * would swap the shoes without any error.
     */
    override fun createFromParcel(parcel: Parcel): CurrentConnection {
      return CurrentConnection(
        ConnectionDetails.CREATOR.createFromParcel(parcel),
        ConnectionDetails.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<CurrentConnection?> {
      return arrayOfNulls(size)
    }
  }
}
