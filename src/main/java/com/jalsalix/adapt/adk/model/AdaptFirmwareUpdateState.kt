/*
 * Defines a closed set of firmware-update status values, each a stateless singleton that can be
 * passed between Android components or processes as a Parcelable. Every state writes exactly one
 * int to the parcel, and its CREATOR reads one int back, discards it and returns the existing
 * singleton, so unparceling never builds a second instance. No state holds a field, so states
 * differ only by their class. Because the interface is sealed, a when over it can be exhaustive,
 * and any new state must supply its own CREATOR, describeContents and writeToParcel to stay
 * parcelable.
 */
package com.jalsalix.adapt.adk.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The interface adds no default Parcelable members, so every implementing object must define
 * writeToParcel and describeContents itself.
 */
sealed interface AdaptFirmwareUpdateState : Parcelable {

    /**
     * Because this is an object, createFromParcel returns this very instance, so state ==
     * NoUpgradeInProcess and is checks give the same answer before and after a parcel round trip.
     */
    object NoUpgradeInProcess : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<NoUpgradeInProcess> = object : Parcelable.Creator<NoUpgradeInProcess> {
            override fun createFromParcel(parcel: Parcel): NoUpgradeInProcess {
                // The int is read only to move the parcel past the four bytes that writeToParcel
                // wrote. It is never compared with anything, so any int at this position is
                // accepted.
                parcel.readInt()
                return NoUpgradeInProcess
            }
            // Returns an array of the requested length filled with nulls, for example three nulls
            // for size 3, or an empty array for 0. Callers that read typed arrays fill it
            // afterwards.
            override fun newArray(size: Int) = arrayOfNulls<NoUpgradeInProcess>(size)
        }

        /**
         * Zero means the written data holds no file descriptors, which matches the single plain
         * int written below.
         */
        override fun describeContents() = 0
        /**
         * flags is ignored, so the output is the same whether or not PARCELABLE_WRITE_RETURN_VALUE
         * is set.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            // A round trip advances dataPosition by 4 on write and by 4 on read, for example from
            // 12 to 16, which keeps any values that follow in the same parcel aligned.
            out.writeInt(1)
        }
    }

    object KickoffFirmwareProcess : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<KickoffFirmwareProcess> = object : Parcelable.Creator<KickoffFirmwareProcess> {
            override fun createFromParcel(parcel: Parcel): KickoffFirmwareProcess {
                // If this read were removed while writeToParcel still writes, the next value read
                // from the same parcel would start 4 bytes early and receive this int instead of
                // its own data.
                parcel.readInt()
                return KickoffFirmwareProcess
            }
            override fun newArray(size: Int) = arrayOfNulls<KickoffFirmwareProcess>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // This write and the readInt in createFromParcel must change together. Writing a
            // second int here without a second read leaves 4 unread bytes in front of the next
            // item.
            out.writeInt(1)
        }
    }

    object BatteryTooLow : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<BatteryTooLow> = object : Parcelable.Creator<BatteryTooLow> {
            // The parcel is only advanced, never inspected to learn which state it holds. Which
            // creator runs is decided before this call, from the class name that
            // Parcel.writeParcelable records ahead of the object.
            override fun createFromParcel(parcel: Parcel): BatteryTooLow {
                parcel.readInt()
                return BatteryTooLow
            }
            override fun newArray(size: Int) = arrayOfNulls<BatteryTooLow>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object CheckUpdateStatus : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckUpdateStatus> = object : Parcelable.Creator<CheckUpdateStatus> {
            override fun createFromParcel(parcel: Parcel): CheckUpdateStatus {
                parcel.readInt()
                return CheckUpdateStatus
            }
            override fun newArray(size: Int) = arrayOfNulls<CheckUpdateStatus>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * This is a separate type from CheckUpdateStatus, not a flag on it, so the error case carries
     * no detail beyond its class.
     */
    object CheckUpdateStatusError : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckUpdateStatusError> = object : Parcelable.Creator<CheckUpdateStatusError> {
            override fun createFromParcel(parcel: Parcel): CheckUpdateStatusError {
                parcel.readInt()
                return CheckUpdateStatusError
            }
            override fun newArray(size: Int) = arrayOfNulls<CheckUpdateStatusError>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * No version, size or other value travels with this state, so any such detail must be
     * delivered separately.
     */
    object UpdateAvailable : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateAvailable> = object : Parcelable.Creator<UpdateAvailable> {
            override fun createFromParcel(parcel: Parcel): UpdateAvailable {
                parcel.readInt()
                return UpdateAvailable
            }
            override fun newArray(size: Int) = arrayOfNulls<UpdateAvailable>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object UpToDate : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<UpToDate> = object : Parcelable.Creator<UpToDate> {
            override fun createFromParcel(parcel: Parcel): UpToDate {
                parcel.readInt()
                return UpToDate
            }
            override fun newArray(size: Int) = arrayOfNulls<UpToDate>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object DownloadStart : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadStart> = object : Parcelable.Creator<DownloadStart> {
            override fun createFromParcel(parcel: Parcel): DownloadStart {
                parcel.readInt()
                return DownloadStart
            }
            override fun newArray(size: Int) = arrayOfNulls<DownloadStart>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object DownloadComplete : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadComplete> = object : Parcelable.Creator<DownloadComplete> {
            override fun createFromParcel(parcel: Parcel): DownloadComplete {
                parcel.readInt()
                return DownloadComplete
            }
            override fun newArray(size: Int) = arrayOfNulls<DownloadComplete>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object DownloadFailed : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadFailed> = object : Parcelable.Creator<DownloadFailed> {
            override fun createFromParcel(parcel: Parcel): DownloadFailed {
                parcel.readInt()
                return DownloadFailed
            }
            // arrayOfNulls yields Array<DownloadFailed?>, the nullable element type that the
            // Creator newArray signature requires.
            override fun newArray(size: Int) = arrayOfNulls<DownloadFailed>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * The Md5 result states hold no digest. Only the outcome is encoded, by which of the two
     * objects is sent.
     */
    object Md5CheckPassed : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<Md5CheckPassed> = object : Parcelable.Creator<Md5CheckPassed> {
            override fun createFromParcel(parcel: Parcel): Md5CheckPassed {
                parcel.readInt()
                return Md5CheckPassed
            }
            override fun newArray(size: Int) = arrayOfNulls<Md5CheckPassed>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object Md5CheckFailed : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<Md5CheckFailed> = object : Parcelable.Creator<Md5CheckFailed> {
            override fun createFromParcel(parcel: Parcel): Md5CheckFailed {
                parcel.readInt()
                return Md5CheckFailed
            }
            override fun newArray(size: Int) = arrayOfNulls<Md5CheckFailed>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object CheckingUpgradeSlots : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckingUpgradeSlots> = object : Parcelable.Creator<CheckingUpgradeSlots> {
            override fun createFromParcel(parcel: Parcel): CheckingUpgradeSlots {
                parcel.readInt()
                return CheckingUpgradeSlots
            }
            override fun newArray(size: Int) = arrayOfNulls<CheckingUpgradeSlots>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * CheckUpgradeSlotsUploadRequired and CheckUpgradeSlotsAlreadyStaged are distinct types, so a
     * when must list each one separately. Code that groups them cannot use a shared supertype,
     * because neither has one other than the interface.
     */
    object CheckUpgradeSlotsUploadRequired : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckUpgradeSlotsUploadRequired> = object : Parcelable.Creator<CheckUpgradeSlotsUploadRequired> {
            override fun createFromParcel(parcel: Parcel): CheckUpgradeSlotsUploadRequired {
                parcel.readInt()
                return CheckUpgradeSlotsUploadRequired
            }
            override fun newArray(size: Int) = arrayOfNulls<CheckUpgradeSlotsUploadRequired>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object CheckUpgradeSlotsAlreadyStaged : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckUpgradeSlotsAlreadyStaged> = object : Parcelable.Creator<CheckUpgradeSlotsAlreadyStaged> {
            override fun createFromParcel(parcel: Parcel): CheckUpgradeSlotsAlreadyStaged {
                parcel.readInt()
                return CheckUpgradeSlotsAlreadyStaged
            }
            override fun newArray(size: Int) = arrayOfNulls<CheckUpgradeSlotsAlreadyStaged>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * This object has no numeric field, so any amount of progress has to be delivered apart from
     * it. Every UploadProgress value is the same instance.
     */
    object UploadProgress : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadProgress> = object : Parcelable.Creator<UploadProgress> {
            override fun createFromParcel(parcel: Parcel): UploadProgress {
                parcel.readInt()
                return UploadProgress
            }
            override fun newArray(size: Int) = arrayOfNulls<UploadProgress>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * The nested sealed class lets a when match its three objects at once with is
     * UploadInProgressError. The class declares no Parcelable members and no CREATOR of its own,
     * so each subtype supplies both, and the class itself is never instantiated directly.
     */
    sealed class UploadInProgressError : AdaptFirmwareUpdateState {
        /**
         * UploadInProgressError() constructs the sealed parent, which takes no parameters and
         * holds no state.
         */
        object UserCanceled : UploadInProgressError() {
            /**
             * This object is nested one level deeper, so the static CREATOR lives on
             * UploadInProgressError$UserCanceled. That binary name is what gets recorded and
             * looked up when the object is parcelled by class name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<UserCanceled> = object : Parcelable.Creator<UserCanceled> {
                override fun createFromParcel(parcel: Parcel): UserCanceled {
                    parcel.readInt()
                    return UserCanceled
                }
                override fun newArray(size: Int) = arrayOfNulls<UserCanceled>(size)
            }

            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        object TransferStopped : UploadInProgressError() {
            @JvmField
            val CREATOR: Parcelable.Creator<TransferStopped> = object : Parcelable.Creator<TransferStopped> {
                override fun createFromParcel(parcel: Parcel): TransferStopped {
                    parcel.readInt()
                    return TransferStopped
                }
                override fun newArray(size: Int) = arrayOfNulls<TransferStopped>(size)
            }

            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }

        /**
         * SlotCheck is the only slot-related state under UploadInProgressError. It therefore
         * matches is UploadInProgressError, while CheckingUpgradeSlots and PostUploadSlotCheck do
         * not.
         */
        object SlotCheck : UploadInProgressError() {
            @JvmField
            val CREATOR: Parcelable.Creator<SlotCheck> = object : Parcelable.Creator<SlotCheck> {
                override fun createFromParcel(parcel: Parcel): SlotCheck {
                    parcel.readInt()
                    return SlotCheck
                }
                override fun newArray(size: Int) = arrayOfNulls<SlotCheck>(size)
            }

            override fun describeContents() = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }
        }
    }

    /**
     * This object sits directly under the interface, not under UploadInProgressError, so is
     * UploadInProgressError does not match it. A when that handles upload errors together must
     * list ConnectionLost on its own.
     */
    object ConnectionLost : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<ConnectionLost> = object : Parcelable.Creator<ConnectionLost> {
            override fun createFromParcel(parcel: Parcel): ConnectionLost {
                parcel.readInt()
                return ConnectionLost
            }
            override fun newArray(size: Int) = arrayOfNulls<ConnectionLost>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * This is a separate type from UploadInProgressError.SlotCheck, and the two compare unequal.
     * Only SlotCheck matches the UploadInProgressError branch.
     */
    object PostUploadSlotCheck : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<PostUploadSlotCheck> = object : Parcelable.Creator<PostUploadSlotCheck> {
            override fun createFromParcel(parcel: Parcel): PostUploadSlotCheck {
                parcel.readInt()
                return PostUploadSlotCheck
            }
            override fun newArray(size: Int) = arrayOfNulls<PostUploadSlotCheck>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object UploadComplete : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadComplete> = object : Parcelable.Creator<UploadComplete> {
            override fun createFromParcel(parcel: Parcel): UploadComplete {
                parcel.readInt()
                return UploadComplete
            }
            override fun newArray(size: Int) = arrayOfNulls<UploadComplete>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object ReadyToFlash : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadyToFlash> = object : Parcelable.Creator<ReadyToFlash> {
            override fun createFromParcel(parcel: Parcel): ReadyToFlash {
                parcel.readInt()
                return ReadyToFlash
            }
            override fun newArray(size: Int) = arrayOfNulls<ReadyToFlash>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * When a state crosses a process boundary, the receiver gets its own process's singleton.
     * Identity comparisons therefore hold within each process, while the objects in the two
     * processes are distinct.
     */
    object FlashSuccess : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<FlashSuccess> = object : Parcelable.Creator<FlashSuccess> {
            override fun createFromParcel(parcel: Parcel): FlashSuccess {
                parcel.readInt()
                return FlashSuccess
            }
            override fun newArray(size: Int) = arrayOfNulls<FlashSuccess>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * These are plain objects, not data objects, so toString yields the class name followed by a
     * hash code rather than just the name. Any log or UI text built from it will include that
     * suffix.
     */
    object FlashError : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<FlashError> = object : Parcelable.Creator<FlashError> {
            override fun createFromParcel(parcel: Parcel): FlashError {
                parcel.readInt()
                return FlashError
            }
            override fun newArray(size: Int) = arrayOfNulls<FlashError>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * The JVM initialises CREATOR once, when this object's class is first loaded. Concurrent first
     * unparcels therefore share a single creator instance.
     */
    object Reconnected : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<Reconnected> = object : Parcelable.Creator<Reconnected> {
            override fun createFromParcel(parcel: Parcel): Reconnected {
                parcel.readInt()
                return Reconnected
            }
            override fun newArray(size: Int) = arrayOfNulls<Reconnected>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * AlreadyUpToDate and UpToDate are separate objects, so code that treats them alike must name
     * both in a when branch.
     */
    object AlreadyUpToDate : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<AlreadyUpToDate> = object : Parcelable.Creator<AlreadyUpToDate> {
            override fun createFromParcel(parcel: Parcel): AlreadyUpToDate {
                parcel.readInt()
                return AlreadyUpToDate
            }
            override fun newArray(size: Int) = arrayOfNulls<AlreadyUpToDate>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    object UpgradeSuccessful : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeSuccessful> = object : Parcelable.Creator<UpgradeSuccessful> {
            override fun createFromParcel(parcel: Parcel): UpgradeSuccessful {
                parcel.readInt()
                return UpgradeSuccessful
            }
            override fun newArray(size: Int) = arrayOfNulls<UpgradeSuccessful>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * A when over AdaptFirmwareUpdateState without an else branch must cover all 26 objects
     * declared directly under the interface plus UploadInProgressError, or its three objects
     * instead.
     */
    object UpgradeFailed : AdaptFirmwareUpdateState {
        @JvmField
        val CREATOR: Parcelable.Creator<UpgradeFailed> = object : Parcelable.Creator<UpgradeFailed> {
            override fun createFromParcel(parcel: Parcel): UpgradeFailed {
                parcel.readInt()
                return UpgradeFailed
            }
            override fun newArray(size: Int) = arrayOfNulls<UpgradeFailed>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Every state, including this last one, writes the same int. The value therefore never
            // distinguishes one state from another, and only the recorded class name does.
            out.writeInt(1)
        }
    }
}
