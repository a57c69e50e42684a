package adapt.device

import android.os.Parcel
import android.os.Parcelable

/**
 * The shoe ended a session: its id, when, and the reason as a code (1 insufficient storage,
 * 2 battery depleted, 3 any other).
 */
data class SessionEndedData(
    val sessionId: Int,
    val timestamp: Int,
    val reason: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(sessionId)
        out.writeInt(timestamp)
        out.writeInt(reason)
    }

    companion object CREATOR : Parcelable.Creator<SessionEndedData> {
        override fun createFromParcel(parcel: Parcel): SessionEndedData =
            SessionEndedData(parcel.readInt(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<SessionEndedData?> = arrayOfNulls(size)
    }
}
