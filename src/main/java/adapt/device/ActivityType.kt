/*
 * Lists activity intensity levels from idle to sprint and writes each constant into a Parcel by
 * its name.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

public enum class ActivityType : Parcelable {
    ACTIVITY_UNKNOWN,
    ACTIVITY_IDLE,
    ACTIVITY_WALK,
    ACTIVITY_JOG,
    ACTIVITY_RUN,
    ACTIVITY_SPRINT;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Because the name is written, reordering constants is harmless, but renaming one makes
        // older parcels fail in valueOf.
        out.writeString(name)
    }

    public companion object CREATOR : Parcelable.Creator<ActivityType> {
        override fun createFromParcel(parcel: Parcel): ActivityType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ActivityType?> = arrayOfNulls(size)
    }
}
