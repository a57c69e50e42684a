/*
 * Result holding gesture statistics for one device id and adapt identifier, and its qualifier is
 * the statistics' own message. It goes through a Parcel with the statistics first, then the id,
 * then the identifier, and CREATOR reads them in that order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import gesture.GestureStatistics

data class GestureStatisticsGetResult(
    val gestureStatistics: GestureStatistics,
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier), Parcelable {

    override val resultName: String
        get(){
            return "GestureStatisticsGetResult"
        }

    override val qualifier: String
        get()
        {
            return gestureStatistics.message
        }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        gestureStatistics.writeToParcel(parcel, flags)
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<GestureStatisticsGetResult>
    {
        override fun createFromParcel(parcel: Parcel): GestureStatisticsGetResult
        {
            // The statistics are read before the constructor call because they sit first in the
            // parcel. The id and identifier are then read in the order the named arguments are
            // written.
            val gestureStatistics = GestureStatistics.CREATOR.createFromParcel(parcel)
            return GestureStatisticsGetResult(
                gestureStatistics = gestureStatistics,
                id = parcel.readString()!!,
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GestureStatisticsGetResult?>
        {
            return arrayOfNulls(size)
        }
    }
}
