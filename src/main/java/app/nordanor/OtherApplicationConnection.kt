package app.nordanor

import android.os.Parcel
import android.os.Parcelable

/**
 * Will hold the information for the connections from other applications.
 * @param currentConnection holds the connection details of both shoes
 * @param applicationId holds the information of the client that established the connection
 * @param receiverActionToken holds the receiver action token
 */
class OtherApplicationConnection(
  val currentConnection: CurrentConnection,
  val applicationId: String,
  val receiverActionToken: String
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OtherApplicationConnection) return false

    if (currentConnection != other.currentConnection) return false
    if (applicationId != other.applicationId) return false
    if (receiverActionToken != other.receiverActionToken) return false

    return true
  }

  /**
   * This uses the same three fields as equals, so equal instances always produce the same hash.
   */
  override fun hashCode(): Int {
    var result = currentConnection.hashCode()
    result = 31 * result + applicationId.hashCode()
    result = 31 * result + receiverActionToken.hashCode()
    return result
  }

  override fun toString(): String {
    return "NordaNorOtherApplicationConnection(currentConnection=$currentConnection, applicationId=$applicationId, receiverActionToken=$receiverActionToken)"
  }

  /**
   * The layout is both shoes' details first, then applicationId, then receiverActionToken.
   * createFromParcel must read in exactly this order.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    currentConnection.writeToParcel(out, flags)
    out.writeString(applicationId)
    out.writeString(receiverActionToken)
  }

  companion object CREATOR : Parcelable.Creator<OtherApplicationConnection> {
    override fun createFromParcel(parcel: Parcel): OtherApplicationConnection {
      // Reading the nested connection first moves the parcel position onto applicationId. The two
      // strings then follow in the order they were written.
      return OtherApplicationConnection(
        CurrentConnection.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<OtherApplicationConnection?> {
      return arrayOfNulls(size)
    }
  }

}
