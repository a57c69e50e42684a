/*
 * Models firmware update failures for each device subsystem as Parcelable values that can travel
 * through Android parcels. Each of the three DeviceError subclasses wraps one UpdateStatus, and
 * the nested sealed UpdateStatus hierarchy holds the concrete outcome: singleton objects for fixed
 * states, plus small classes carrying a status string, two checksums or two Version values. A
 * DeviceError writes its status through writeParcelable, which records the concrete status class,
 * and reading finds that class's static CREATOR. Each variant's createFromParcel must therefore
 * read back exactly the fields its writeToParcel wrote, in the same order. The value variants
 * define equals and hashCode over their fields, so statuses compare by content after a round trip.
 */
package firmware2

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import firmware3.Version

/**
 * DeviceError declares no members of its own; every subclass supplies its own Parcelable methods
 * and a static CREATOR.
 */
sealed class DeviceError(): Parcelable {

    /**
     * Every variant provides describe() as a readable label; the value variants also return it
     * from toString, while the singletons return the same literal directly.
     */
    sealed class UpdateStatus : Parcelable {
        /**
         * Singleton with no data, so its parcel form is a single placeholder int.
         */
        object EmptyStatus : UpdateStatus() {
            override fun describe(): String = "EMPTY"

            @JvmField
            val CREATOR: Creator<EmptyStatus> = object : Creator<EmptyStatus> {
                override fun createFromParcel(parcel: Parcel): EmptyStatus {
                    // Consumes the placeholder int so the parcel position stays aligned for
                    // whatever follows, then returns the single instance, so == comparisons still
                    // hold after unparceling.
                    parcel.readInt()
                    return EmptyStatus
                }

                override fun newArray(size: Int): Array<EmptyStatus?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun toString(): String = "EMPTY"

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Writes one placeholder int so the object occupies a slot in the parcel;
                // createFromParcel must read exactly one int back.
                out.writeInt(1)
            }
        }

        /**
         * Carries a status string; equality and hashing depend only on that string.
         */
        class InvalidStatus(val status: String): UpdateStatus() {
            override fun describe(): String = "INVALID_FW_STATUS [status: $status]"

            companion object {
                @JvmField
                val CREATOR: Creator<InvalidStatus> = object : Creator<InvalidStatus> {
                    // readString gives null if null was written, and the !! would then throw;
                    // writeToParcel never writes null because status is a non-null String.
                    override fun createFromParcel(parcel: Parcel): InvalidStatus = InvalidStatus(parcel.readString()!!)

                    override fun newArray(size: Int): Array<InvalidStatus?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is InvalidStatus) return false

                if (status != other.status) return false

                return true
            }

            override fun hashCode(): Int = status.hashCode()

            override fun toString(): String = describe()

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(status)
            }
        }

        /**
         * DeviceStatus.ResetChecks.allSlotsOkay returns true only when all three subsystems hold
         * this singleton. That check uses ==, which still works after parceling because
         * createFromParcel returns this same instance.
         */
        object SlotOkayStatus : UpdateStatus() {
            override fun describe(): String = "SLOT_IS_OKAY"

            @JvmField
            val CREATOR: Creator<SlotOkayStatus> = object : Creator<SlotOkayStatus> {
                override fun createFromParcel(parcel: Parcel): SlotOkayStatus {
                    parcel.readInt()
                    return SlotOkayStatus
                }

                override fun newArray(size: Int): Array<SlotOkayStatus?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun toString(): String = "SLOT_IS_OKAY"

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        /**
         * Holds the expected and actual checksums as plain ints.
         */
        class ChecksumMismatch(val expected: Int, val actual: Int): UpdateStatus() {
            override fun describe(): String = "CHECKSUM_MISMATCH [expected: $expected, actual: $actual]"

            companion object {
                @JvmField
                val CREATOR: Creator<ChecksumMismatch> = object : Creator<ChecksumMismatch> {
                    // Kotlin evaluates arguments left to right, so the first int read becomes
                    // expected and the second becomes actual, matching the order writeToParcel
                    // writes them.
                    override fun createFromParcel(parcel: Parcel): ChecksumMismatch = ChecksumMismatch(parcel.readInt(), parcel.readInt())

                    override fun newArray(size: Int): Array<ChecksumMismatch?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ChecksumMismatch) return false

                if (expected != other.expected) return false
                if (actual != other.actual) return false

                return true
            }

            /**
             * Combines the fields with the usual 31 multiplier. For example, expected 2 and actual
             * 5 give 31 * 2 + 5 = 67, while the swapped pair gives 31 * 5 + 2 = 157, so the field
             * order affects the hash.
             */
            override fun hashCode(): Int {
                var result = expected.hashCode()
                result = 31 * result + actual.hashCode()
                return result
            }

            override fun toString(): String = describe()

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(expected)
                out.writeInt(actual)
            }
        }

        /**
         * Its describe text starts with INVALID_FW_STATUS, the same prefix InvalidStatus uses, so
         * only the bracketed expected/actual fields tell the two apart in the output.
         */
        class VersionMismatch(val expected: Version, val actual: Version): UpdateStatus() {
            override fun describe(): String = "INVALID_FW_STATUS [expected: $expected, actual: $actual]"

            companion object {
                @JvmField
                val CREATOR: Creator<VersionMismatch> = object : Creator<VersionMismatch> {
                    // Uses Version's own parcel format twice, expected first and then actual,
                    // mirroring writeToParcel; changing either side's order would swap the two
                    // versions.
                    override fun createFromParcel(parcel: Parcel): VersionMismatch {
                        return VersionMismatch(
                            Version.CREATOR.createFromParcel(parcel),
                            Version.CREATOR.createFromParcel(parcel)
                        )
                    }

                    override fun newArray(size: Int): Array<VersionMismatch?> = arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VersionMismatch) return false

                if (expected != other.expected) return false
                if (actual != other.actual) return false

                return true
            }

            override fun hashCode(): Int {
                var result = expected.hashCode()
                result = 31 * result + actual.hashCode()
                return result
            }

            override fun toString(): String = describe()

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The order here defines the parcel layout the CREATOR reads: expected first, then
                // actual.
                expected.writeToParcel(out, flags)
                actual.writeToParcel(out, flags)
            }
        }

        /**
         * Singleton labelled COULD_NOT_DETERMINE_STATUS; it is parceled with the same single
         * placeholder int as EmptyStatus.
         */
        object CouldNotDetermineStatus: UpdateStatus() {
            override fun describe(): String = "COULD_NOT_DETERMINE_STATUS"

            @JvmField
            val CREATOR: Creator<CouldNotDetermineStatus> = object : Creator<CouldNotDetermineStatus> {
                override fun createFromParcel(parcel: Parcel): CouldNotDetermineStatus {
                    parcel.readInt()
                    return CouldNotDetermineStatus
                }

                override fun newArray(size: Int): Array<CouldNotDetermineStatus?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun toString(): String = "COULD_NOT_DETERMINE_STATUS"

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        /**
         * Value variants include their fields in brackets; for example, ChecksumMismatch(1, 2)
         * describes itself as CHECKSUM_MISMATCH [expected: 1, actual: 2].
         */
        abstract fun describe(): String
    }

    /**
     * Error for the subsystem DeviceStatus exposes as mcuError. Equality and hashing delegate to
     * the wrapped status, so two McuErrors with equal statuses are equal.
     */
    class McuError(val errorType: UpdateStatus): DeviceError() {
        companion object {
            @JvmField
            val CREATOR: Creator<McuError> = object : Creator<McuError> {
                // readParcelable reads the class name written by writeParcelable and uses this
                // class loader to find that UpdateStatus subclass and its CREATOR. The !! throws
                // if null was written, which writeToParcel never does because errorType is
                // non-null.
                override fun createFromParcel(parcel: Parcel): McuError = McuError(parcel.readParcelable<UpdateStatus>(McuError::class.java.classLoader)!!)

                override fun newArray(size: Int): Array<McuError?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is McuError) return false

            if (errorType != other.errorType) return false

            return true
        }

        override fun hashCode(): Int = errorType.hashCode()

        /**
         * Nests the status text; for example, a wrapped EmptyStatus prints as
         * Mcu(errorType=EMPTY).
         */
        override fun toString(): String = "Mcu(errorType=$errorType)"

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeParcelable stores the concrete status class name before its contents, so the
            // reader can rebuild the right variant without a separate type tag.
            out.writeParcelable(errorType, flags)
        }
    }

    /**
     * Same parcel layout and equality rules as McuError, for the capsenseError subsystem; equals
     * checks the class, so a CapsenseError never equals an McuError that wraps the same status.
     */
    class CapsenseError(val errorType: UpdateStatus): DeviceError() {
        companion object {
            @JvmField
            val CREATOR: Creator<CapsenseError> = object : Creator<CapsenseError> {
                override fun createFromParcel(parcel: Parcel): CapsenseError = CapsenseError(parcel.readParcelable<UpdateStatus>(CapsenseError::class.java.classLoader)!!)

                override fun newArray(size: Int): Array<CapsenseError?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CapsenseError) return false

            if (errorType != other.errorType) return false

            return true
        }

        override fun hashCode(): Int = errorType.hashCode()

        override fun toString(): String = "Capsense(errorType=$errorType)"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(errorType, flags)
        }
    }

    /**
     * Same parcel layout and equality rules as McuError, for the bleError subsystem.
     */
    class BleError(val errorType: UpdateStatus): DeviceError() {
        companion object {
            @JvmField
            val CREATOR: Creator<BleError> = object : Creator<BleError> {
                override fun createFromParcel(parcel: Parcel): BleError = BleError(parcel.readParcelable<UpdateStatus>(BleError::class.java.classLoader)!!)

                override fun newArray(size: Int): Array<BleError?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BleError) return false

            if (errorType != other.errorType) return false

            return true
        }

        override fun hashCode(): Int = errorType.hashCode()

        /**
         * For example, a wrapped SlotOkayStatus prints as Ble(errorType=SLOT_IS_OKAY).
         */
        override fun toString(): String = "Ble(errorType=$errorType)"

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(errorType, flags)
        }
    }
}
