/*
 * One timestamped sample holding signal, reference and cc, parcelled as a Long followed by three
 * Ints; SessionCompleted reads lists of these through CREATOR.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

data class SessionCapSenseData(
    val timestamp: Long,
    val signal: Int,
    val reference: Int,
    val cc: Int
) : Parcelable {
    class SessionCapSenseDataCreator : Parcelable.Creator<SessionCapSenseData> {
        /**
         * Reads timestamp, signal, reference and cc in that order, the same order writeToParcel
         * uses.
         */
        override fun createFromParcel(source: Parcel): SessionCapSenseData =
            SessionCapSenseData(
                source.readLong(),
                source.readInt(),
                source.readInt(),
                source.readInt()
            )

        override fun newArray(size: Int): Array<SessionCapSenseData?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the creator, because SessionCompleted decodes several samples
        // back to back and one misaligned sample corrupts all that follow.
        dest.writeLong(timestamp)
        dest.writeInt(signal)
        dest.writeInt(reference)
        dest.writeInt(cc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionCapSenseData> = SessionCapSenseDataCreator()
    }
}
