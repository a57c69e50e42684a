/*
 * Models each state a firmware update can report as a value that can be written to an Android
 * Parcel and put in order. Every state names a Stage whose numeric code drives ordering through
 * StatusComparator, so a consumer can compare two statuses by how far along the flow they are.
 * Singleton states carry no data and parcel a single placeholder int. Data-carrying states write
 * their fields in a fixed order and rebuild them through a static CREATOR that reads in that same
 * order. Describable, HasBattery, Telemetry and FirmwareRequirement let callers get a log text, a
 * battery, progress with a time estimate, or per-chip slot errors without matching on each
 * subtype.
 */
package firmware2

import adapt.kit.model.NordaNorBattery
import firmware2.DeviceError.BleError
import firmware2.DeviceError.CapsenseError
import firmware2.DeviceError.McuError
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Sealed, so the compiler knows every implementation and a when over it can be exhaustive.
 * compareTo at the bottom delegates to StatusComparator for every subtype.
 */
sealed interface FirmwareUpdateStatus : Parcelable, Comparable<FirmwareUpdateStatus> {
    /**
     * Ordering uses code, not the enum ordinal. CONNECTION_LOST (-1) sorts lowest and
     * NO_UPDATE_AVAILABLE (10) sorts highest; COMPLETED_SUCCESS (9) compares above IN_PROGRESS
     * (4).
     */
    enum class Stage(val code: Int) {
        CONNECTION_LOST(-1),
        BATTERY_TOO_LOW(0),
        FAILURE(1),
        NOT_STARTED(2),
        FETCHING_DATA(3),
        IN_PROGRESS(4),
        UPDATING_ERROR(5),
        STAGED_FOR_FLASH(6),
        RECONNECTING(7),
        COMPLETED_FAILURE(8),
        COMPLETED_SUCCESS(9),
        NO_UPDATE_AVAILABLE(10);

        /**
         * True only for the five listed stages, so STAGED_FOR_FLASH, RECONNECTING and
         * NO_UPDATE_AVAILABLE all report false. The list is built anew on each read.
         */
        val isTerminal: Boolean
            get() = this in listOf(
                CONNECTION_LOST,
                BATTERY_TOO_LOW,
                FAILURE,
                COMPLETED_FAILURE,
                COMPLETED_SUCCESS,
            )
    }

    /**
     * Each implementation fixes this through a getter with no backing field, so it is never
     * written to the parcel and comes back from the type alone after a round trip.
     */
    val stage: Stage

    /**
     * The singleton pattern here repeats in every object below: writeToParcel writes one
     * placeholder int, and createFromParcel consumes it and hands back the same instance, so
     * identity checks keep working after unparcelling.
     */
    object NoUpdate : FirmwareUpdateStatus {
        /**
         * As a JvmField on an object, CREATOR becomes a static field, which is where the
         * Parcelable machinery looks for it by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<NoUpdate> {
            // The int is read and dropped so the read position moves by exactly what writeToParcel
            // wrote; anything parcelled after this status then lines up.
            override fun createFromParcel(source: Parcel) = NoUpdate.also { source.readInt() }
            override fun newArray(size: Int): Array<NoUpdate?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.NO_UPDATE_AVAILABLE

        /**
         * The value 1 is never checked on read. Only its size matters, and it must stay in step
         * with the readInt in CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Stage code 2, just above the failure states.
     */
    object NotStarted : FirmwareUpdateStatus {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotStarted> {
            override fun createFromParcel(source: Parcel) = NotStarted.also { source.readInt() }
            override fun newArray(size: Int): Array<NotStarted?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.NOT_STARTED

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Every subclass shares UPDATING_ERROR (code 5), and the getter is final so no subclass can
     * change it. As a result, StatusComparator treats TransferStopped(20f, ...) and
     * UserCanceled(80f) as equal, whatever their progress.
     */
    sealed class Updating : FirmwareUpdateStatus, Describable {

        final override val stage: Stage
            get() = Stage.UPDATING_ERROR

        /**
         * Percent value that each subclass supplies. The two stopped states repeat their stored
         * percent, while SlotCheck always reports 100.
         */
        abstract val progress: Float

        /**
         * Parcel layout is the float percent followed by the reason string. createFromParcel reads
         * them back in that order.
         */
        data class TransferStopped(val lastKnownPercent: Float, val reason: String) : Updating(),
            Describable {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeFloat(lastKnownPercent)
                dest.writeString(reason)
            }

            override fun describe(): String {
                return "TransferStopped[reason: $reason uploadPercent: $lastKnownPercent]"
            }

            override val progress: Float
                get() = lastKnownPercent

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<TransferStopped> {
                    override fun createFromParcel(parcel: Parcel): TransferStopped {
                        // The !! throws NullPointerException if the string slot holds null, so
                        // reason never becomes null after unparcelling.
                        return TransferStopped(parcel.readFloat(), parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<TransferStopped?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Parcel layout is the single percent float.
         */
        data class UserCanceled(val lastKnownPercent: Float) : Updating() {
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeFloat(lastKnownPercent)
            }

            override fun describe(): String {
                return "UserCanceled[uploadPercent: $lastKnownPercent]"
            }

            override val progress: Float
                get() = lastKnownPercent

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<UserCanceled> {
                    override fun createFromParcel(parcel: Parcel): UserCanceled {
                        return UserCanceled(parcel.readFloat())
                    }

                    override fun newArray(size: Int): Array<UserCanceled?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Exposes its three chip errors through FirmwareRequirement under the interface's names,
         * so callers can read them without knowing which slot-check state they hold.
         */
        data class SlotCheck(val mcu: McuError, val ble: BleError, val capsense: CapsenseError) :
            Updating(), FirmwareRequirement {

            override val mcuError: McuError
                get() = mcu

            override val bleError: BleError
                get() = ble

            override val capsenseError: CapsenseError
                get() = capsense

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Each error is written with its own writeToParcel and no type tag, in the order mcu,
             * ble, capsense. Only a reader that already knows the types can decode it.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                mcu.writeToParcel(dest, flags)
                ble.writeToParcel(dest, flags)
                capsense.writeToParcel(dest, flags)
            }

            override fun describe(): String {
                return "SlotCheck[invalidSlotDetected, check other columns]"
            }

            /**
             * Fixed at 100, because the slot check is reported after the transfer has finished.
             */
            override val progress: Float
                get() = 100f

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<SlotCheck> {
                    // The reads must run in the same mcu, ble, capsense order as writeToParcel.
                    // Swapping two of them would feed one chip's bytes to another's creator.
                    // requireNotNull turns a null result into IllegalArgumentException.
                    override fun createFromParcel(parcel: Parcel): SlotCheck {
                        return SlotCheck(
                            requireNotNull(McuError.CREATOR.createFromParcel(parcel)),
                            requireNotNull(BleError.CREATOR.createFromParcel(parcel)),
                            requireNotNull(CapsenseError.CREATOR.createFromParcel(parcel)),
                        )
                    }

                    override fun newArray(size: Int): Array<SlotCheck?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Stage is FETCHING_DATA (3), so this state orders together with the other fetch and check
     * states.
     */
    data class KickoffFirmwareProcess(
        override val battery: NordaNorBattery,
    ) : FirmwareUpdateStatus, HasBattery {
        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The battery is written with no type tag. Readers must use NordaNorBattery.CREATOR, as
         * createFromParcel does.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            battery.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<KickoffFirmwareProcess> {
                override fun createFromParcel(parcel: Parcel): KickoffFirmwareProcess {
                    // requireNotNull turns a null from the battery creator into
                    // IllegalArgumentException instead of storing null.
                    return KickoffFirmwareProcess(requireNotNull(NordaNorBattery.CREATOR.createFromParcel(parcel)))
                }

                override fun newArray(size: Int): Array<KickoffFirmwareProcess?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Stage is FAILURE (code 1), not BATTERY_TOO_LOW, so this state sorts with the other failures
     * and isTerminal reports true through FAILURE.
     */
    data class BatteryTooLow(override val battery: NordaNorBattery) : FirmwareUpdateStatus, Describable,
        HasBattery {
        override val stage: Stage
            get() = Stage.FAILURE

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Uses the same untagged battery layout as KickoffFirmwareProcess, so the two can only be
         * told apart by which CREATOR reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            battery.writeToParcel(dest, flags)
        }

        override fun describe(): String {
            // The minimum of 30 is fixed text, and only the actual value comes from the battery.
            // With a battery at 12, the result is "BatteryTooLow[minimum = 30, actual = 12]".
            return "BatteryTooLow[minimum = 30, actual = ${battery.percent}]"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BatteryTooLow> {
                override fun createFromParcel(parcel: Parcel): BatteryTooLow {
                    return BatteryTooLow(requireNotNull(NordaNorBattery.CREATOR.createFromParcel(parcel)))
                }

                override fun newArray(size: Int): Array<BatteryTooLow?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Shares SlotCheck's three-error parcel layout but has stage FETCHING_DATA (3). Nothing in the
     * bytes marks which of these classes wrote them.
     */
    data class CheckUpgradeSlotsUploadRequired(
        val mcu: McuError,
        val ble: BleError,
        val capsense: CapsenseError,
    ) : FirmwareUpdateStatus, FirmwareRequirement {

        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override val mcuError: McuError
            get() = mcu

        override val bleError: BleError
            get() = ble

        override val capsenseError: CapsenseError
            get() = capsense

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order mcu, ble, capsense must match the reads in this class's CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            mcu.writeToParcel(dest, flags)
            ble.writeToParcel(dest, flags)
            capsense.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CheckUpgradeSlotsUploadRequired> {
                override fun createFromParcel(parcel: Parcel): CheckUpgradeSlotsUploadRequired {
                    return CheckUpgradeSlotsUploadRequired(
                        requireNotNull(McuError.CREATOR.createFromParcel(parcel)),
                        requireNotNull(BleError.CREATOR.createFromParcel(parcel)),
                        requireNotNull(CapsenseError.CREATOR.createFromParcel(parcel)),
                    )
                }

                override fun newArray(size: Int): Array<CheckUpgradeSlotsUploadRequired?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The same three-error layout again, with stage STAGED_FOR_FLASH (6), so it sorts level with
     * Staged and above every upload state.
     */
    data class CheckUpgradeSlotsAlreadyStaged(
        val mcu: McuError,
        val ble: BleError,
        val capsense: CapsenseError,
    ) : FirmwareUpdateStatus, FirmwareRequirement {

        override val stage: Stage
            get() = Stage.STAGED_FOR_FLASH

        override val mcuError: McuError
            get() = mcu

        override val bleError: BleError
            get() = ble

        override val capsenseError: CapsenseError
            get() = capsense

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must stay mcu, ble, capsense to match createFromParcel below.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            mcu.writeToParcel(dest, flags)
            ble.writeToParcel(dest, flags)
            capsense.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CheckUpgradeSlotsAlreadyStaged> {
                override fun createFromParcel(parcel: Parcel): CheckUpgradeSlotsAlreadyStaged {
                    return CheckUpgradeSlotsAlreadyStaged(
                        requireNotNull(McuError.CREATOR.createFromParcel(parcel)),
                        requireNotNull(BleError.CREATOR.createFromParcel(parcel)),
                        requireNotNull(CapsenseError.CREATOR.createFromParcel(parcel)),
                    )
                }

                override fun newArray(size: Int): Array<CheckUpgradeSlotsAlreadyStaged?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Wraps an ErrorOccurred check result and reports it as FAILURE (code 1).
     */
    data class CheckUpdateStatusError(val firmwareUpdate: FirmwareCheckStatus.ErrorOccurred) :
        FirmwareUpdateStatus, Describable {
        override val stage: Stage
            get() = Stage.FAILURE

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes only the wrapped value's own layout, with no type tag, so the reader must
            // know to use ErrorOccurred's creator.
            this.firmwareUpdate.writeToParcel(dest, flags)
        }

        override fun describe(): String {
            val currentVersion = firmwareUpdate.currentVersion
            val errorMessage = firmwareUpdate.errorMessage
            return "FirmwareStatus.ErrorOccurred[currentVersion: $currentVersion, " +
                "errorMessage: $errorMessage]"
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<CheckUpdateStatusError> {
                // parcelableCreator looks up the CREATOR for ErrorOccurred by its reified type, so
                // the bytes are read by the same class that wrote them.
                override fun createFromParcel(source: Parcel): CheckUpdateStatusError {
                    return CheckUpdateStatusError(
                        requireNotNull(
                            parcelableCreator<FirmwareCheckStatus.ErrorOccurred>().createFromParcel(source),
                        ),
                    )
                }

                override fun newArray(size: Int): Array<CheckUpdateStatusError?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Stage code 3, the same as the other FETCHING_DATA states. compareTo returns 0 against any of
     * them.
     */
    object Fetching : FirmwareUpdateStatus {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Fetching> {
            override fun createFromParcel(source: Parcel) = Fetching.also { source.readInt() }
            override fun newArray(size: Int): Array<Fetching?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * A FAILURE (code 1) singleton whose describe text is fixed, because it carries no details.
     */
    object DownloadFailed : FirmwareUpdateStatus, Describable {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadFailed> {
            override fun createFromParcel(source: Parcel) = DownloadFailed.also { source.readInt() }
            override fun newArray(size: Int): Array<DownloadFailed?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.FAILURE

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
        override fun describe(): String = "Download FW Failed"
    }

    /**
     * Parcel layout is expected, then actual. Neither value is checked here; describe only prints
     * them.
     */
    data class Md5CheckFailed(val expected: String, val actual: String) : FirmwareUpdateStatus,
        Describable {
        override val stage: Stage
            get() = Stage.FAILURE

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(expected)
            dest.writeString(actual)
        }

        /**
         * A tab separates the two values in the log text, for example "Md5CheckFailed[expected:
         * a1\tactual: b2]".
         */
        override fun describe(): String = "Md5CheckFailed[expected: $expected\tactual: $actual]"

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Md5CheckFailed> {
                override fun createFromParcel(source: Parcel): Md5CheckFailed {
                    // The two reads follow the write order, and each !! throws
                    // NullPointerException on a null slot.
                    return Md5CheckFailed(source.readString()!!, source.readString()!!)
                }

                override fun newArray(size: Int): Array<Md5CheckFailed?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The only state that StatusComparator orders by percent instead of by stage, and only when
     * both sides are UploadProgress.
     */
    data class UploadProgress(val percent: Float, val estimatedTimeRemaining: RemainingEstimate) :
        FirmwareUpdateStatus, Telemetry {

        override val stage: Stage
            get() = Stage.IN_PROGRESS

        override val progress: Float
            get() = percent

        override val sample: RemainingEstimate
            get() = estimatedTimeRemaining

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeFloat(percent)
            // Unlike the untagged fields elsewhere in this file, writeParcelable records the class
            // of the estimate before its contents, so readParcelable can rebuild the concrete
            // RemainingEstimate subtype.
            dest.writeParcelable(estimatedTimeRemaining, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UploadProgress> {
                override fun createFromParcel(parcel: Parcel): UploadProgress {
                    return UploadProgress(
                        parcel.readFloat(),
                        requireNotNull(
                            parcel.readParcelable(UploadProgress::class.java.classLoader),
                        ),
                    )
                }

                override fun newArray(size: Int): Array<UploadProgress?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Stage COMPLETED_SUCCESS (9) with progress 100 and a Finished estimate. It compares equal to
     * Success, which has the same code.
     */
    object Completed : FirmwareUpdateStatus, Telemetry {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Completed> {
            override fun createFromParcel(source: Parcel) = Completed.also { source.readInt() }
            override fun newArray(size: Int): Array<Completed?> = arrayOfNulls(size)
        }

        override val progress: Float
            get() = 100f

        override val sample: RemainingEstimate
            get() = RemainingEstimate.Finished

        override val stage: Stage
            get() = Stage.COMPLETED_SUCCESS

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Stage is IN_PROGRESS (4), the same as UploadProgress. Comparing Verifying with
     * UploadProgress(10f) therefore returns 0, even though Verifying reports 100 percent.
     */
    object Verifying : FirmwareUpdateStatus, Telemetry {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Verifying> {
            override fun createFromParcel(source: Parcel) = Verifying.also { source.readInt() }
            override fun newArray(size: Int): Array<Verifying?> = arrayOfNulls(size)
        }

        override val progress: Float
            get() = 100f

        override val sample: RemainingEstimate
            get() = RemainingEstimate.Finished

        override val stage: Stage
            get() = Stage.IN_PROGRESS

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * A FETCHING_DATA (3) singleton with no progress or description.
     */
    object Preparing : FirmwareUpdateStatus {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Preparing> {
            override fun createFromParcel(source: Parcel) = Preparing.also { source.readInt() }
            override fun newArray(size: Int): Array<Preparing?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Stage STAGED_FOR_FLASH (6), the same as CheckUpgradeSlotsAlreadyStaged, so it compares above
     * every IN_PROGRESS state and below RECONNECTING (7).
     */
    object Staged : FirmwareUpdateStatus, Telemetry {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Staged> {
            override fun createFromParcel(source: Parcel) = Staged.also { source.readInt() }
            override fun newArray(size: Int): Array<Staged?> = arrayOfNulls(size)
        }

        override val progress: Float
            get() = 100f

        override val sample: RemainingEstimate
            get() = RemainingEstimate.Finished

        override val stage: Stage
            get() = Stage.STAGED_FOR_FLASH

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Another FETCHING_DATA (3) singleton, so its order relative to Preparing, Waiting and
     * Checking is 0.
     */
    object Starting : FirmwareUpdateStatus {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Starting> {
            override fun createFromParcel(source: Parcel) = Starting.also { source.readInt() }
            override fun newArray(size: Int): Array<Starting?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Stage is FAILURE (code 1), not CONNECTION_LOST, so it sorts with the other failures rather
     * than below them.
     */
    data class ConnectionLost(val lastKnownState: FirmwareUpdate) : FirmwareUpdateStatus,
        Describable {
        override val stage: Stage
            get() = Stage.FAILURE

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            lastKnownState.writeToParcel(dest, flags)
        }

        /**
         * The string template calls lastKnownState's toString, so the log shows the whole last
         * state under the lastKnownPercent label.
         */
        override fun describe(): String = "ConnectionLost[lastKnownPercent: $lastKnownState]"

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ConnectionLost> {
                override fun createFromParcel(parcel: Parcel): ConnectionLost {
                    // parcelableCreator picks FirmwareUpdate's CREATOR by type to match the
                    // untagged write in writeToParcel.
                    return ConnectionLost(
                        requireNotNull(parcelableCreator<FirmwareUpdate>().createFromParcel(parcel)),
                    )
                }

                override fun newArray(size: Int): Array<ConnectionLost?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The only state that is both Telemetry and FirmwareRequirement, with stage IN_PROGRESS (4).
     * It orders equal to Verifying and to any UploadProgress.
     */
    data class PostUploadSlotCheck(
        val mcu: McuError,
        val ble: BleError,
        val capsense: CapsenseError,
    ) : FirmwareUpdateStatus, Telemetry, FirmwareRequirement {

        override val stage: Stage
            get() = Stage.IN_PROGRESS

        override val progress: Float
            get() = 100f

        override val sample: RemainingEstimate
            get() = RemainingEstimate.Finished

        override val mcuError: McuError
            get() = mcu

        override val bleError: BleError
            get() = ble

        override val capsenseError: CapsenseError
            get() = capsense

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Same untagged mcu, ble, capsense order as the other slot states. CREATOR below must keep
         * it.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            mcu.writeToParcel(dest, flags)
            ble.writeToParcel(dest, flags)
            capsense.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PostUploadSlotCheck> {
                override fun createFromParcel(parcel: Parcel): PostUploadSlotCheck {
                    return PostUploadSlotCheck(
                        requireNotNull(McuError.CREATOR.createFromParcel(parcel)),
                        requireNotNull(BleError.CREATOR.createFromParcel(parcel)),
                        requireNotNull(CapsenseError.CREATOR.createFromParcel(parcel)),
                    )
                }

                override fun newArray(size: Int): Array<PostUploadSlotCheck?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A FETCHING_DATA (3) singleton.
     */
    object Waiting : FirmwareUpdateStatus {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Waiting> {
            override fun createFromParcel(source: Parcel) = Waiting.also { source.readInt() }
            override fun newArray(size: Int): Array<Waiting?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * A FETCHING_DATA (3) singleton, ordered equal to Fetching, Waiting and the other code-3
     * states.
     */
    object Checking : FirmwareUpdateStatus {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Checking> {
            override fun createFromParcel(source: Parcel) = Checking.also { source.readInt() }
            override fun newArray(size: Int): Array<Checking?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * A FAILURE (code 1) state that still reports 100 percent and a Finished estimate through
     * Telemetry.
     */
    object FlashError : FirmwareUpdateStatus, Telemetry, Describable {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FlashError> {
            override fun createFromParcel(source: Parcel) = FlashError.also { source.readInt() }
            override fun newArray(size: Int): Array<FlashError?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.FAILURE

        override val progress: Float
            get() = 100f

        override val sample: RemainingEstimate
            get() = RemainingEstimate.Finished

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describe(): String = "FlashError"
    }

    /**
     * Stage COMPLETED_FAILURE (8), which sorts above RECONNECTING (7) and below the success
     * states. describe returns the message unchanged.
     */
    data class UpgradeFailed(val errorMessage: String) : FirmwareUpdateStatus, Describable {
        override val stage: Stage
            get() = Stage.COMPLETED_FAILURE

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(errorMessage)
        }

        override fun describe(): String = errorMessage

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UpgradeFailed> {
                override fun createFromParcel(parcel: Parcel): UpgradeFailed {
                    // requireNotNull throws IllegalArgumentException if the message slot read back
                    // as null.
                    return UpgradeFailed(requireNotNull(parcel.readString()))
                }

                override fun newArray(size: Int): Array<UpgradeFailed?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Stage COMPLETED_SUCCESS (9), the same code as Completed, so compareTo between the two
     * returns 0.
     */
    object Success : FirmwareUpdateStatus {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Success> {
            override fun createFromParcel(source: Parcel) = Success.also { source.readInt() }
            override fun newArray(size: Int): Array<Success?> = arrayOfNulls(size)
        }

        override val stage: Stage
            get() = Stage.COMPLETED_SUCCESS

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Stage RECONNECTING (7), which sits between the staged states (6) and COMPLETED_FAILURE (8).
     */
    object Reconnecting : FirmwareUpdateStatus, Telemetry {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Reconnecting> {
            override fun createFromParcel(source: Parcel) = Reconnecting.also { source.readInt() }
            override fun newArray(size: Int): Array<Reconnecting?> = arrayOfNulls(size)
        }

        override val progress: Float
            get() = 100f

        override val sample: RemainingEstimate
            get() = RemainingEstimate.Finished

        override val stage: Stage
            get() = Stage.RECONNECTING

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents() = 0
    }

    /**
     * Stage NO_UPDATE_AVAILABLE (10), the highest code, so this state and NoUpdate compare above
     * every other state.
     */
    data class UpToDate(val firmwareUpdate: FirmwareCheckStatus.UpToDate) : FirmwareUpdateStatus {
        override val stage: Stage
            get() = Stage.NO_UPDATE_AVAILABLE

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the wrapped check result is written, and its creator is chosen by type on read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            this.firmwareUpdate.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UpToDate> {
                override fun createFromParcel(source: Parcel): UpToDate {
                    return UpToDate(
                        requireNotNull(
                            parcelableCreator<FirmwareCheckStatus.UpToDate>().createFromParcel(source),
                        ),
                    )
                }

                override fun newArray(size: Int): Array<UpToDate?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Wraps an available-update check result but reports FETCHING_DATA (3), so it orders below any
     * UploadProgress (4).
     */
    data class UpdateAvailable(val firmwareUpdate: FirmwareCheckStatus.UpdateAvailable) :
        FirmwareUpdateStatus {
        override val stage: Stage
            get() = Stage.FETCHING_DATA

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            this.firmwareUpdate.writeToParcel(dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UpdateAvailable> {
                override fun createFromParcel(source: Parcel): UpdateAvailable {
                    return UpdateAvailable(
                        requireNotNull(
                            parcelableCreator<FirmwareCheckStatus.UpdateAvailable>().createFromParcel(source),
                        ),
                    )
                }

                override fun newArray(size: Int): Array<UpdateAvailable?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds the single ordering rule behind compareTo. It reads only stage codes and, for a pair
     * of uploads, their percents.
     */
    object StatusComparator {
        // Two upload progress states compare by percent; all others by stage code.
        fun compare(
            status: FirmwareUpdateStatus,
            other: FirmwareUpdateStatus,
        ): Int {
            // Both sides must be UploadProgress. For UploadProgress(40f) against
            // UploadProgress(75f), Float.compareTo gives a negative result. A mixed pair, such as
            // an upload against Verifying, falls through to the stage rule.
            if (status is UploadProgress && other is UploadProgress) {
                return status.percent.compareTo(other.percent)
            }
            // For UploadProgress(90f) against Staged, the codes are 4 and 6, so the result is
            // negative whatever the percent.
            return status.stage.code.compareTo(other.stage.code)
        }
    }

    /**
     * A result of 0 only means the same stage code, not equal objects. For example, Fetching and
     * Checking compare as 0 while equals stays false.
     */
    override fun compareTo(other: FirmwareUpdateStatus): Int = StatusComparator.compare(this, other)
}
