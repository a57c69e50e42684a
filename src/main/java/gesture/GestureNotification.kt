/*
 * Carries one gesture event: its timestamp, whether the gesture was recognised, and the gesture
 * configuration in force. All three fields take part in equality, hashing and parcelling. They are
 * written to a parcel in a fixed order that CREATOR reads back.
 */
package gesture

import android.os.Parcel
import android.os.Parcelable
import telemetry.TelemetryInfo

/**
 * Gesture notification with its timestamp, recognition flag and gesture configuration
 */
class GestureNotification(val timestamp: Long, val gestureRecognized: Boolean, val gestureConfiguration: GestureConfiguration) : Parcelable,
        TelemetryInfo {
    override val message: String
        get() = "GestureNotification gestureRecognized = ${gestureRecognized} timestamp = $timestamp Gesture = ${gestureConfiguration.message}"

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GestureNotification) return false

        if (timestamp != other.timestamp) return false
        if (gestureRecognized != other.gestureRecognized) return false
        // Uses the configuration's own equals, so the singleton variants match by identity.
        if (gestureConfiguration != other.gestureConfiguration) return false

        return true
    }

    /**
     * Combines the same three fields as equals using the 31 multiplier, so equal notifications
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + (if (gestureRecognized) 1 else 0)
        result = 31 * result + gestureConfiguration.hashCode()
        return result
    }

    override val attributes: Map<String, Any>
        get() = emptyMap()

    override fun toString(): String {
        return "NordaNorGestureNotification(timestamp=$timestamp, gestureRecognized=$gestureRecognized, gestureConfiguration=$gestureConfiguration)"
    }

    /**
     * @suppress
     */
    companion object CREATOR : Parcelable.Creator<GestureNotification> {
        /**
         * Kotlin evaluates these arguments left to right, so the reads follow the write order:
         * long, int (non-zero means true), then the configuration. The class loader lets
         * readParcelable find the configuration subclass's CREATOR.
         */
        override fun createFromParcel(parcel: Parcel) = GestureNotification(
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readParcelable(GestureNotification::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<GestureNotification?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * writeParcelable records the configuration's class name before its data, which is how the
     * matching CREATOR is chosen on the way back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        parcel.writeInt(if (gestureRecognized) 1 else 0)
        parcel.writeParcelable(gestureConfiguration, flags)
    }
}
