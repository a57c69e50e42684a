/*
 * Describes the stages of a firmware update as Parcelable states that can be passed through
 * Android parcels. Most states are data-free singletons that parcel a single int and return the
 * same instance when read, so identity survives a round trip. InProgress carries a percent plus a
 * RemainingEstimate parcelled with its class name. BatteryTooLow carries a battery reading
 * parcelled without one. Each writeToParcel must stay in step with its CREATOR, because parcel
 * reads are positional.
 */
package firmware2

import adapt.kit.model.NordaNorBattery
import android.os.Parcel
import android.os.Parcelable

/**
 * Sealed, so a when over UpdateState can be exhaustive without an else branch.
 */
sealed class UpdateState : Parcelable {

    object NotStarted : UpdateState() {
        /**
         * An explicit name replaces an object's default toString, which would print the class name
         * and a hash.
         */
        override fun toString(): String = "NotStarted"
        override fun describeContents() = 0
        /**
         * The CREATOR below reads this int and discards it. Dropping one side but not the other
         * would shift every later read from the same parcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NotStarted> {
            // Returns the singleton rather than constructing a new instance, so reference checks
            // such as === still hold after unparceling.
            override fun createFromParcel(source: Parcel): NotStarted {
                source.readInt()
                return NotStarted
            }

            override fun newArray(size: Int): Array<NotStarted?> = arrayOfNulls(size)
        }
    }

    object FetchingData : UpdateState() {
        override fun toString(): String = "FetchingData"
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<FetchingData> {
            override fun createFromParcel(source: Parcel): FetchingData {
                source.readInt()
                return FetchingData
            }

            // Returns a null-filled array of the requested size, as Parcelable.Creator needs for
            // typed array reads.
            override fun newArray(size: Int): Array<FetchingData?> = arrayOfNulls(size)
        }
    }

    object Completed : UpdateState() {
        override fun toString(): String = "Completed"
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Completed> {
            override fun createFromParcel(source: Parcel): Completed {
                source.readInt()
                return Completed
            }

            override fun newArray(size: Int): Array<Completed?> = arrayOfNulls(size)
        }
    }

    object NoUpdateAvailable : UpdateState() {
        override fun toString(): String = "NoUpdateAvailable"
        /**
         * Every state returns 0 here because none of them parcels a file descriptor.
         */
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NoUpdateAvailable> {
            override fun createFromParcel(source: Parcel): NoUpdateAvailable {
                source.readInt()
                return NoUpdateAvailable
            }

            override fun newArray(size: Int): Array<NoUpdateAvailable?> = arrayOfNulls(size)
        }
    }

    object Reconnecting : UpdateState() {
        override fun toString(): String = "Reconnecting"
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Reconnecting> {
            override fun createFromParcel(source: Parcel): Reconnecting {
                source.readInt()
                return Reconnecting
            }

            override fun newArray(size: Int): Array<Reconnecting?> = arrayOfNulls(size)
        }
    }

    /**
     * percent is stored independently of eta.percent; nothing here keeps the two equal.
     */
    data class InProgress(val percent: Float, val eta: RemainingEstimate) : UpdateState() {
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(percent)
            // writeParcelable stores the estimate's class name ahead of its fields, which lets the
            // read side pick the matching RemainingEstimate subtype.
            parcel.writeParcelable(eta, flags)
        }

        companion object CREATOR : Parcelable.Creator<InProgress> {
            override fun createFromParcel(parcel: Parcel): InProgress {
                // The class loader lets readParcelable resolve that subtype by name. The !! throws
                // NullPointerException if the parcel held null.
                return InProgress(parcel.readFloat(), parcel.readParcelable<RemainingEstimate>(InProgress::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<InProgress?> = arrayOfNulls<InProgress>(size)
        }
    }

    object Flashing : UpdateState() {
        override fun toString(): String = "Flashing"
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Flashing> {
            override fun createFromParcel(source: Parcel): Flashing {
                source.readInt()
                return Flashing
            }

            override fun newArray(size: Int): Array<Flashing?> = arrayOfNulls(size)
        }
    }

    object ConnectionLost : UpdateState() {
        override fun toString(): String = "ConnectionLost"
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ConnectionLost> {
            override fun createFromParcel(source: Parcel): ConnectionLost {
                source.readInt()
                return ConnectionLost
            }

            override fun newArray(size: Int): Array<ConnectionLost?> = arrayOfNulls(size)
        }
    }

    /**
     * A plain class whose hand-written equals, hashCode and toString all depend on the battery
     * alone.
     */
    class BatteryTooLow(val nordaNorBattery: NordaNorBattery) : UpdateState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BatteryTooLow) return false

            // Delegates to NordaNorBattery.equals, so equality goes only as deep as that class
            // defines it.
            if (nordaNorBattery != other.nordaNorBattery) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses only the battery's hash, the one field equals checks, so equal instances hash
            // alike.
            return nordaNorBattery.hashCode()
        }

        override fun toString(): String {
            return "BatteryTooLow(nordaNorBattery=$nordaNorBattery)"
        }

        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Battery fields go in without a class name, so the read side calls
            // NordaNorBattery.CREATOR directly. Both sides must agree on the layout.
            nordaNorBattery.writeToParcel(parcel, flags)
        }

        companion object CREATOR : Parcelable.Creator<BatteryTooLow> {
            override fun createFromParcel(parcel: Parcel): BatteryTooLow {
                // Reads the battery from the current parcel position with no header, then wraps it
                // in a new instance.
                return BatteryTooLow(NordaNorBattery.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<BatteryTooLow?> = arrayOfNulls(size)
        }
    }

    /**
     * Holds no cause, so every failure parcels to the same single int and unparcels to the same
     * instance.
     */
    object Failure : UpdateState() {
        override fun toString(): String = "Failure"
        override fun describeContents() = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Failure> {
            override fun createFromParcel(source: Parcel): Failure {
                source.readInt()
                return Failure
            }

            override fun newArray(size: Int): Array<Failure?> = arrayOfNulls(size)
        }
    }

}
