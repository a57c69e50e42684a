/*
 * Device-list result for pairs fetched remotely, parceled as the identifier, a count, then each
 * paired-device record.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

/**
 * Generated equality compares the identifier and the list, whose elements match by pairId.
 */
@Suppress("EqualsOrHashCode")
data class RetrievedRemotely(
    override val adaptIdentifier: AdaptIdentifier,
    override val devices: List<PairedDevices>
) : DevicesResult(adaptIdentifier, devices) {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        adaptIdentifier.writeToParcel(dest, flags)
        dest.writeInt(devices.size)
        devices.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<RetrievedRemotely> {
        /**
         * Reads the identifier, the count, then exactly that many PairedDevices, mirroring
         * writeToParcel; a count of 0 yields an empty list.
         */
        override fun createFromParcel(source: Parcel) = RetrievedRemotely(
            AdaptIdentifier.CREATOR.createFromParcel(source),
            source.readInt().let { count ->
                ArrayList<PairedDevices>(count).apply {
                    repeat(count) { add(PairedDevices.createFromParcel(source)) }
                }
            })

        override fun newArray(size: Int) = arrayOfNulls<RetrievedRemotely>(size)

    }
}
