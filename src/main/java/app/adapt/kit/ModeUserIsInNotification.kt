/*
 * Carries an optional device mode as a parcelable notification whose identifier is always the
 * fixed notification value. writeToParcel and CREATOR must agree on one layout: an int presence
 * flag, then the mode's own parcel data only when the flag is 1.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

class ModeUserIsInNotification(val mode: NordaNorDeviceMode?): NordaNorParcelable() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        mode.let {
            // A 0 flag alone marks a missing mode; createFromParcel reads the flag first and skips
            // reading a mode when it sees 0.
            if (it == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Every ModeUserIsInNotification has the same, pre-defined AdaptIdentifier.
     */
    val adaptIdentifier = AdaptIdentifier.NOTIFICATION

    /**
     * Equality and hashing use only mode, so a null mode hashes to 0 and two notifications with
     * null modes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModeUserIsInNotification) return false

        if (mode != other.mode) return false

        return true
    }

    override fun hashCode(): Int {
        return mode?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ModeUserIsInNotification(mode=$mode)"
    }

    companion object CREATOR : Parcelable.Creator<ModeUserIsInNotification> {
        override fun createFromParcel(parcel: Parcel): ModeUserIsInNotification {
            return ModeUserIsInNotification(
                if (parcel.readInt() == 0) null else NordaNorDeviceMode.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ModeUserIsInNotification?> {
            return arrayOfNulls(size)
        }
    }
}
