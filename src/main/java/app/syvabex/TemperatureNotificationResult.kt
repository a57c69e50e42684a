/*
 * Wraps a NordaNorTemperature with an id and fixes the identifier to AdaptIdentifier.NOTIFICATION,
 * so the identifier is never written to the parcel. The layout reverses the usual order: the
 * temperature's fields come first, then the id string. The creator reads them back the same way
 * and passes them by position, matching the constructor's own parameter order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorTemperature

class TemperatureNotificationResult(
        val notificationResult: NordaNorTemperature,
        val id: String
) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {
    override val resultName: String
        get() = "TemperatureNotificationResult"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        notificationResult.writeToParcel(dest, flags)
        dest.writeString(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TemperatureNotificationResult) return false

        if (notificationResult != other.notificationResult) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = notificationResult.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "TemperatureNotificationResult(notificationResult=$notificationResult, id=$id)"
    }

    class TemperatureNotificationResultCreator : Parcelable.Creator<TemperatureNotificationResult> {
        override fun createFromParcel(parcel: Parcel): TemperatureNotificationResult {
            return TemperatureNotificationResult(
                    NordaNorTemperature.CREATOR.createFromParcel(parcel),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TemperatureNotificationResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemperatureNotificationResult> =
                TemperatureNotificationResultCreator()
    }
}
