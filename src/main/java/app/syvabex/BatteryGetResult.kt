/*
 * Carries a battery reading for one request id and AdaptIdentifier as a Parcelable result. The
 * parcel holds the id, then the identifier, then the battery's own fields, and
 * BatteryGetResultCreator must read them in exactly that order. qualifier delegates to the
 * battery's describe(), so callers get a readable summary of the reading. equals and hashCode
 * cover all three properties, so equal results hash alike.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import adapt.kit.model.NordaNorBattery

class BatteryGetResult(
        val id: String,
        override val adaptIdentifier: AdaptIdentifier,
        val battery: NordaNorBattery
) : NordaNorResult(id, adaptIdentifier) {
    /**
     * The value is recomputed on every access, so it always matches the battery object held here.
     */
    override val qualifier: String
        get() = battery.describe()
    override val resultName: String
        get() = "BatteryGetResult"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
        battery.writeToParcel(dest, flags)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatteryGetResult) return false

        if (id != other.id) return false
        if (adaptIdentifier != other.adaptIdentifier) return false
        if (battery != other.battery) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        result = 31 * result + battery.hashCode()
        return result
    }

    override fun toString(): String {
        return "BatteryGetResult(id=$id, adaptIdentifier=$adaptIdentifier, battery=$battery)"
    }

    class BatteryGetResultCreator : Parcelable.Creator<BatteryGetResult> {
        override fun createFromParcel(parcel: Parcel): BatteryGetResult {
            // The !! makes a missing id fail with a NullPointerException while unparcelling,
            // instead of building a result with a null id.
            return BatteryGetResult(
                    parcel.readString()!!,
                    AdaptIdentifier.CREATOR.createFromParcel(parcel),
                    NordaNorBattery.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<BatteryGetResult?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatteryGetResult> = BatteryGetResultCreator()
    }
}
