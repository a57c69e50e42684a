/*
 * Notification result carrying a lacing position for a device id, and always tagged with the
 * notification identifier. Only the id and the position are parcelled, in that order. The
 * identifier is never written because the constructor fixes it.
 */
package app.syvabex

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import app.adapt.kit.LacingPosition

data class LacePercentNotificationResult(
    val id: String,
    val lacingPosition: LacingPosition
) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION), Parcelable
{
    override val resultName: String
        get()
        {
            return "LacePercentNotificationResult"
        }

    override val qualifier: String
        get()
        {
            return "LacePercent[lacePosition: $lacingPosition]"
        }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.apply {
            writeString(id)
            lacingPosition.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LacePercentNotificationResult>
    {
        override fun createFromParcel(parcel: Parcel): LacePercentNotificationResult
        {
            return LacePercentNotificationResult(
                parcel.readString()!!,
                parcelableCreator<LacingPosition>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LacePercentNotificationResult?>
        {
            return arrayOfNulls(size)
        }
    }
}
