/*
 * Result for a battery notification that pairs an id with a NordaNorBattery. It always passes
 * AdaptIdentifier.NOTIFICATION to the base, so the identifier is never parceled: only the id and
 * the battery are written, and the constructor restores NOTIFICATION on read. Because
 * AdaptIdentifier.equals returns true whenever its argument is NOTIFICATION, any identifier
 * compared against this one matches.
 */
package app.syvabex

import adapt.kit.model.NordaNorBattery
import android.os.Parcel
import android.os.Parcelable

data class BatteryNotificationResult(val id: String, val battery: NordaNorBattery) : NordaNorResult(id, AdaptIdentifier.NOTIFICATION) {
    /**
     * This is recomputed from battery.describe() on each access.
     */
    override val qualifier: String? get() = battery.describe()
    override val resultName: String get() = "BatteryNotificationResult"
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatteryNotificationResult> = BatteryNotificationResultCreator()
    }
    class BatteryNotificationResultCreator: Parcelable.Creator<BatteryNotificationResult> {
        override fun createFromParcel(parcel: Parcel): BatteryNotificationResult {
            val id = parcel.readString()!!
            // The battery's fields follow the id directly, with no class header, so its own
            // creator reads them.
            val battery = NordaNorBattery.CREATOR.createFromParcel(parcel)

            return BatteryNotificationResult(id, battery)
        }
        override fun newArray(size: Int): Array<BatteryNotificationResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        battery.writeToParcel(out, flags)
    }
}
