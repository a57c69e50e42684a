/*
 * Carries a battery charge percentage and a charging state for parcel transfer. The no-argument
 * constructor yields 0 with the ERROR state. BatteryState2 sorts its five values into error and
 * on-charger groups through lazily computed flags on each constant. The parcel holds the percent,
 * then the state's enum name, read back in that order.
 */
package adapt.kit.model

import android.os.Parcel
import android.os.Parcelable

class NordaNorBattery(
    val percent: Int,
    val state: BatteryState2
) : Parcelable {
    constructor() : this(0, BatteryState2.ERROR)

    enum class BatteryState2(val title: String) {
        // Each title equals the constant's own name.
        ON_CHARGER("ON_CHARGER"),
        OFF_CHARGER("OFF_CHARGER"),
        ON_CHARGING("ON_CHARGING"),
        CHARGING_ERROR("CHARGING_ERROR"),
        ERROR("ERROR");

        // CHARGING_ERROR and ERROR count as errors. isNotErrorState is the exact negation, true
        // for the other three.
        val isErrorState by lazy { this == CHARGING_ERROR || this == ERROR }
        val isNotErrorState by lazy { this != CHARGING_ERROR && this != ERROR }
        // True for ON_CHARGER and ON_CHARGING. OFF_CHARGER and both error states give false.
        val isOnCharge by lazy { this == ON_CHARGER || this == ON_CHARGING }
    }

    /**
     * Uses the state's title, where toString uses the enum constant itself.
     */
    fun describe() = "Battery[percent: $percent, state: ${state.title}]"

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaNorBattery) return false

        if (percent != other.percent) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        var result = percent.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String {
        return "NordaNorBattery(percent=$percent, state=$state)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(percent)
        parcel.writeString(state.name)
    }

    object NordaNorBatteryCreator : Parcelable.Creator<NordaNorBattery> {
        override fun createFromParcel(parcel: Parcel) =
            NordaNorBattery(
                parcel.readInt(),
                BatteryState2.valueOf(parcel.readString()!!)
            )

        override fun newArray(size: Int) = arrayOfNulls<NordaNorBattery?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = NordaNorBatteryCreator
    }
}
