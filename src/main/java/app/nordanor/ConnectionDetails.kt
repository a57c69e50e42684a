/*
 * Pairs one shoe's link state with its session phase and parcels both as enum names, which CREATOR
 * reads back in the same order.
 */
package app.nordanor

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.ConnectionState

class ConnectionDetails(

  /**
   * Indicates if shoe is connected or not
   */
  val connection: ConnectionState,

  /**
   * Indicates current running phase state.
   * [SessionState]
   */
  val state: SessionState
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ConnectionDetails) return false

    if (connection != other.connection) return false
    if (state != other.state) return false

    return true
  }

  override fun hashCode(): Int {
    var result = connection.hashCode()
    result = 31 * result + state.hashCode()
    return result
  }

  override fun toString(): String {
    return "NordaNorConnectionDetails(connection=$connection, state=$state)"
  }

  /**
   * Writes names rather than ordinals, so reordering either enum does not break parcels, but
   * renaming a constant does.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.apply {
      writeString(connection.name)
      writeString(state.name)
    }
  }

  companion object CREATOR : Parcelable.Creator<ConnectionDetails> {
    /**
     * Reads connection and then state, matching the write order. A missing string fails at !!, and
     * an unknown name makes valueOf throw.
     */
    override fun createFromParcel(parcel: Parcel): ConnectionDetails {
      var connection = parcel.readString()
      var state = parcel.readString()

      return ConnectionDetails(
        ConnectionState.valueOf(connection!!),
        SessionState.valueOf(state!!)
      )
    }

    override fun newArray(size: Int): Array<ConnectionDetails?> {
      return arrayOfNulls(size)
    }
  }
}
