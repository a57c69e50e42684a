/*
 * Describes the low-battery alert, built like the critical one but from low-battery strings, with
 * the same dismiss text. With no state, it parcels one marker int, and reading returns a new
 * instance.
 */
package app.bigfoot.notification

import android.os.Parcel
import android.os.Parcelable
import com.jalsalix.adapt.R
import resources.StringResources

class LowBatteryNotification() : BatteryNotification() {
    override val title: String by StringResources.globalLazy {
        StringResources.getString(R.string.bigfoot_low_battery_notification_title)
    }
    override val message: String by StringResources.globalLazy {
        StringResources.getString(R.string.bigfoot_low_battery_notification_message)
    }
    override val dismissText: String by StringResources.globalLazy {
        StringResources.getString(R.string.bigfoot_dismiss_cta)
    }
    /**
     * No primary action; the secondary text and action stay null.
     */
    override val action: CtaAction = NoAction

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Must stay paired with the readInt in createFromParcel; dropping either would shift later
        // reads from the same parcel.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LowBatteryNotification> = LowBatteryCreator()
    }

    class LowBatteryCreator: Parcelable.Creator<LowBatteryNotification> {
        override fun createFromParcel(parcel: Parcel): LowBatteryNotification? {
            parcel.readInt()
            return LowBatteryNotification()
        }

        override fun newArray(size: Int) = arrayOfNulls<LowBatteryNotification>(size)
    }
}
