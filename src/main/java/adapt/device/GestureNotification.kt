/*
 * A timestamped boolean gesture event with its configuration, parcelled as a Long, an Int flag and
 * then the nested configuration.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class GestureNotification(
    val timestamp: Long,
    val value: Boolean,
    val configuration: GestureConfiguration
) : Parcelable {
    class GestureNotificationCreator : Parcelable.Creator<GestureNotification> {
        /**
         * Any nonzero Int reads back as true, so only 0 gives false.
         */
        override fun createFromParcel(source: Parcel): GestureNotification =
            GestureNotification(
                source.readLong(),
                source.readInt() != 0,
                GestureConfiguration.CREATOR.createFromParcel(source)
            )

        override fun newArray(size: Int): Array<GestureNotification?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
        // The Boolean is stored as Int 1 or 0 because createFromParcel reads it back with readInt.
        dest.writeInt((if (value) 1 else 0))
        // The configuration goes last because the creator reads it after the flag.
        configuration.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GestureNotification> = GestureNotificationCreator()
    }
}
