/*
 * Reports that a session ended, with its id, size and an integer reason code. In the parcel the
 * reason is written not as an int but as a name from EnumHelpers, and the creator turns that name
 * back into a code, so the two helpers must map each other's output.
 */
package nordanor.session

import android.os.Parcel
import android.os.Parcelable
import app.adapt.kit.EnumHelpers

data class SessionEndedNotification(
  val sessionId: Int,
  val sessionSize: Int,
  val reason: Int
) : Parcelable {

  companion object {
    @Suppress("unused")
    @JvmField
    val CREATOR: Parcelable.Creator<SessionEndedNotification> = SessionEndedNotificationCreator()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(sessionId)
    parcel.writeInt(sessionSize)
    parcel.writeString(EnumHelpers.sessionEndReasonName(reason))
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun toString(): String {
    return "SessionEndedNotification(sessionId=$sessionId, sessionSize=$sessionSize, reason=${EnumHelpers.sessionEndReasonOrNull(
      reason
    )})"
  }

  class SessionEndedNotificationCreator : Parcelable.Creator<SessionEndedNotification> {
    override fun createFromParcel(parcel: Parcel): SessionEndedNotification {
      val sessionId = parcel.readInt()
      val sessionSize = parcel.readInt()
      // The !! throws NullPointerException when the parcel holds a null string at this position.
      val reason = EnumHelpers.parseSessionEndReason(parcel.readString()!!)

      return SessionEndedNotification(sessionId, sessionSize, reason)
    }

    override fun newArray(size: Int): Array<SessionEndedNotification?> {
      return arrayOfNulls(size)
    }
  }
}
