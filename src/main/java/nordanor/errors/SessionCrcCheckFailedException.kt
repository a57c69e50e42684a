/*
 * Error for a session whose CRC check failed on a device. The message is not parcelled:
 * writeToParcel writes deviceId, session id and identifier, and the nested creator reads them in
 * that order and rebuilds the message through the constructor.
 */
package nordanor.errors

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSessionId
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError

data class SessionCrcCheckFailedException(val deviceId: String, val sessionId: NordaNorSessionId, val identifier: AdaptIdentifier): DeviceError(identifier) {

    /**
     * Computed once when the object is built, with no part from identifier; as a body property it
     * is left out of data-class equals and hashCode.
     */
    val failureMessage = "Device: $deviceId with $sessionId had a failed CRC check"

    override val message: String
        get() = failureMessage

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.deviceId)
        sessionId.writeToParcel(dest, flags)
        identifier.writeToParcel(dest, flags)
    }

    class SessionCrcCheckFailedCreator: Parcelable.Creator<SessionCrcCheckFailedException> {
        override fun createFromParcel(parcel: Parcel): SessionCrcCheckFailedException {
            return SessionCrcCheckFailedException(
                parcel.readString()!!,
                NordaNorSessionId.CREATOR.createFromParcel(parcel),
                AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<SessionCrcCheckFailedException?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR: Parcelable.Creator<SessionCrcCheckFailedException> by SessionCrcCheckFailedCreator()
}
