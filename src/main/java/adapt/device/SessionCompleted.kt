/*
 * Bundles one finished session: its id, its start time and four lists of samples. writeToParcel
 * flattens it as the id, the start time and then, for each list, a count followed by its items.
 * createFromParcel reads the same sequence, decodes each item with its element type's CREATOR and
 * rebuilds ArrayLists. Both methods fix the list order as steps, capsense, mems, temperature, and
 * it must stay the same in each.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class SessionCompleted(
    val sessionId: Int,
    val startTime: Long,
    val stepsMetrics: List<SessionData>,
    val capSenseData: List<SessionCapSenseData>,
    val memsData: List<SessionRawData>,
    val temperatureData: List<SessionTemperatureData>
) : Parcelable {
    class SessionCompletedCreator : Parcelable.Creator<SessionCompleted> {
        /**
         * Fields are read strictly in write order, so a count that disagrees with the items after
         * it misaligns every later read.
         */
        override fun createFromParcel(source: Parcel): SessionCompleted {
            val sessionId = source.readInt()
            val startTime = source.readLong()
            val stepsMetricsSize = source.readInt()
            // The size serves as the initial capacity; a negative count makes the ArrayList
            // constructor throw IllegalArgumentException.
            val stepsMetrics = ArrayList<SessionData>(stepsMetricsSize)
            // With a count of 0, repeat runs no times, so an empty list round-trips as a lone 0.
            repeat(stepsMetricsSize) { stepsMetrics.add(SessionData.CREATOR.createFromParcel(source)) }
            val capSenseDataSize = source.readInt()
            val capSenseData = ArrayList<SessionCapSenseData>(capSenseDataSize)
            repeat(capSenseDataSize) { capSenseData.add(SessionCapSenseData.CREATOR.createFromParcel(source)) }
            val memsDataSize = source.readInt()
            val memsData = ArrayList<SessionRawData>(memsDataSize)
            repeat(memsDataSize) { memsData.add(SessionRawData.CREATOR.createFromParcel(source)) }
            val temperatureDataSize = source.readInt()
            val temperatureData = ArrayList<SessionTemperatureData>(temperatureDataSize)
            repeat(temperatureDataSize) { temperatureData.add(SessionTemperatureData.CREATOR.createFromParcel(source)) }
            return SessionCompleted(
                sessionId,
                startTime,
                stepsMetrics,
                capSenseData,
                memsData,
                temperatureData
            )
        }

        override fun newArray(size: Int): Array<SessionCompleted?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    // Each list is written as its size followed by its items.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sessionId)
        dest.writeLong(startTime)
        // For example, two step metrics write 2 and then two SessionData records before the
        // capsense count.
        dest.writeInt(stepsMetrics.size)
        for (item in stepsMetrics) {
            item.writeToParcel(dest, flags)
        }
        dest.writeInt(capSenseData.size)
        for (item in capSenseData) {
            item.writeToParcel(dest, flags)
        }
        dest.writeInt(memsData.size)
        for (item in memsData) {
            item.writeToParcel(dest, flags)
        }
        dest.writeInt(temperatureData.size)
        for (item in temperatureData) {
            item.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionCompleted> = SessionCompletedCreator()
    }
}
