/*
 * Wraps a session step notification as a result bound to the fixed AdaptIdentifier.NOTIFICATION,
 * and carries it across an Android Parcel: writeToParcel writes the id and then the step data, and
 * CREATOR reads them back in that order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.SessionStepInformation

/**
 *  Result that reports a session step notification.
 *
 */
data class SessionStepNotificationResult(val id: String,
                                         val sessionData: SessionStepInformation
) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {
    override val resultName: String get() = "SessionStepNotificationResult"

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SessionStepNotificationResult> {
        /**
         * Field order must match writeToParcel. The identifier is never written, because the
         * constructor always supplies NOTIFICATION again.
         */
        override fun createFromParcel(source: Parcel): SessionStepNotificationResult =
                SessionStepNotificationResult(
                        source.readString()!!,
                        SessionStepInformation.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<SessionStepNotificationResult?> = arrayOfNulls(size)

    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        sessionData.writeToParcel(out, flags)
    }
}
