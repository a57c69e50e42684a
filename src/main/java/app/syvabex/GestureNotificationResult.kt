/*
 * Wraps a gesture notification and an id. The identifier is always AdaptIdentifier.NOTIFICATION,
 * and the notification's message serves as the qualifier.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import gesture.GestureNotification

data class GestureNotificationResult(
    val notificationResult: GestureNotification,
    val id: String
) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {

    override val resultName: String get() = "GestureNotificationResult"
    override val qualifier: String? get() = notificationResult.message

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The notification is written first and the id second, unlike the results that lead with
        // the id. createFromParcel follows the same order.
        notificationResult.writeToParcel(out, flags)
        out.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<GestureNotificationResult> {
        override fun createFromParcel(parcel: Parcel): GestureNotificationResult {
            return GestureNotificationResult(
                GestureNotification.CREATOR.createFromParcel(parcel),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GestureNotificationResult?> {
            return arrayOfNulls(size)
        }
    }
}
