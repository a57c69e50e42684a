/*
 * Models each stage of a firmware update as a sealed type that Android can pass through a Parcel.
 * Each stateless stage is a singleton object that writes a single int marker and, when read back,
 * consumes that int and returns the same instance. InProgress carries a float percentage, and
 * BatteryTooLow carries a Battery whose own Parcelable code writes and reads the payload. Each
 * Creator must read exactly what the matching writeToParcel wrote, so that values stored after a
 * stage in the same Parcel start at the right position.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Because the class is sealed, a when expression over these stages can be exhaustive, and adding a
 * stage forces such expressions to handle it. Each subtype writes only its own payload, never a
 * type tag, so a reader must already know which CREATOR to call.
 */
sealed class AdaptFirmwareStage : Parcelable {

    /**
     * Stages without data are objects, so reading one back returns the existing singleton rather
     * than a new instance, and identity checks against NotStarted stay valid.
     */
    object NotStarted : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<NotStarted> {
            override fun createFromParcel(parcel: Parcel): NotStarted {
                // Consume the marker written by writeToParcel
                parcel.readInt()
                return NotStarted
            }

            override fun newArray(size: Int): Array<NotStarted?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<NotStarted> = Creator()

        override fun describeContents() = 0
        /**
         * The marker value 1 is never checked when read. It only gives the stage a fixed four-byte
         * footprint that createFromParcel consumes.
         */
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "NotStarted"
    }

    object ConnectionLost : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<ConnectionLost> {
            override fun createFromParcel(parcel: Parcel): ConnectionLost {
                // Reading the marker keeps the Parcel position in step with writeToParcel even
                // though the value is discarded.
                parcel.readInt()
                return ConnectionLost
            }

            override fun newArray(size: Int): Array<ConnectionLost?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<ConnectionLost> = Creator()

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "ConnectionLost"
    }

    object Failure : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<Failure> {
            override fun createFromParcel(parcel: Parcel): Failure {
                parcel.readInt()
                return Failure
            }

            override fun newArray(size: Int): Array<Failure?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<Failure> = Creator()

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "Failure"
    }

    object Completed : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<Completed> {
            override fun createFromParcel(parcel: Parcel): Completed {
                parcel.readInt()
                return Completed
            }

            override fun newArray(size: Int): Array<Completed?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<Completed> = Creator()

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "Completed"
    }

    object NoUpdateAvailable : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<NoUpdateAvailable> {
            override fun createFromParcel(parcel: Parcel): NoUpdateAvailable {
                parcel.readInt()
                return NoUpdateAvailable
            }

            override fun newArray(size: Int): Array<NoUpdateAvailable?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<NoUpdateAvailable> = Creator()

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "NoUpdateAvailable"
    }

    object FetchingData : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<FetchingData> {
            override fun createFromParcel(parcel: Parcel): FetchingData {
                parcel.readInt()
                return FetchingData
            }

            override fun newArray(size: Int): Array<FetchingData?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<FetchingData> = Creator()

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "FetchingData"
    }

    /**
     * The percent value is stored as given, with no clamping or validation in this class.
     */
    data class InProgress(val percent: Float) : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<InProgress> {
            /**
             * Reads back the single float written by writeToParcel. A parcel holding 42.5f becomes
             * InProgress(42.5).
             */
            override fun createFromParcel(parcel: Parcel) = InProgress(parcel.readFloat())

            override fun newArray(size: Int): Array<InProgress?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<InProgress> = Creator()
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeFloat(percent) }
        /**
         * Prints the raw float, for example "InProgress 42.5".
         */
        override fun toString() = "InProgress $percent"
    }

    object Flashing : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<Flashing> {
            override fun createFromParcel(parcel: Parcel): Flashing {
                parcel.readInt()
                return Flashing
            }

            override fun newArray(size: Int): Array<Flashing?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<Flashing> = Creator()

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "Flashing"
    }

    object Reconnecting : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<Reconnecting> {
            override fun createFromParcel(parcel: Parcel): Reconnecting {
                parcel.readInt()
                return Reconnecting
            }

            override fun newArray(size: Int): Array<Reconnecting?> = arrayOfNulls(size)
        }

        @JvmField val CREATOR: Parcelable.Creator<Reconnecting> = Creator()

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        override fun toString() = "Reconnecting"
    }

    data class BatteryTooLow(val battery: Battery) : AdaptFirmwareStage() {
        class Creator : Parcelable.Creator<BatteryTooLow> {
            /**
             * Delegates straight to Battery.CREATOR because writeToParcel writes the battery
             * fields with no marker or wrapper in front of them.
             */
            override fun createFromParcel(parcel: Parcel) = BatteryTooLow(Battery.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<BatteryTooLow>(size)
        }

        override fun describeContents() = 0
        /**
         * The flags are passed through unchanged, so Battery decides how to handle them.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = battery.writeToParcel(out, flags)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<BatteryTooLow> = Creator()
        }
    }
}
