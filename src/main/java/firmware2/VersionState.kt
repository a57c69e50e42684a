/*
 * Represents a firmware version state as one of four Parcelable variants, each wrapping a single
 * Version that is parceled with Version's own writeToParcel and CREATOR. Each variant's parcel
 * form is therefore exactly one Version, with no tag of its own. Three variants return their
 * labelled toString from getVersionString, while VersionInfo returns the bare version string.
 * compareTo ranks VersionInfo above UpToDate and UpToDate above the rest, and orders only
 * VersionInfo pairs by their versions. Sorting Staged(v1), VersionInfo(v2), UpToDate(v3) in
 * ascending order gives Staged, UpToDate, VersionInfo; two UpToDate states compare as 0 whatever
 * their versions.
 */
package firmware2

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import firmware3.Version

/**
 * Describes the state of a firmware version
 */
sealed class VersionState: Parcelable, Comparable<VersionState> {

    /**
     * getVersionString returns the labelled form, such as UP_TO_DATE [v], where v is the Version's
     * toString text.
     */
    class UpToDate(val version: Version): VersionState() {
        override fun getVersionString(): String = toString()

        companion object {
            @JvmField
            val CREATOR: Creator<UpToDate> = object : Creator<UpToDate> {
                // Reads one Version with no leading tag, so the reader must already know the
                // variant, for example from the class name that writeParcelable records.
                override fun createFromParcel(parcel: Parcel): UpToDate = UpToDate(Version.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<UpToDate?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UpToDate) return false

            if (version != other.version) return false

            return true
        }

        override fun hashCode(): Int = version.hashCode()

        override fun toString(): String = "UP_TO_DATE [$version]"

        override fun writeToParcel(out: Parcel, flags: Int) {
            version.writeToParcel(out, flags)
        }
    }

    /**
     * Equal only to another Staged with an equal version; compareTo still returns 0 against any
     * PreFwCheck or other Staged.
     */
    class Staged(val version: Version): VersionState() {
        override fun getVersionString(): String = toString()

        companion object {
            @JvmField
            val CREATOR: Creator<Staged> = object : Creator<Staged> {
                override fun createFromParcel(parcel: Parcel): Staged = Staged(Version.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<Staged?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Staged) return false

            if (version != other.version) return false

            return true
        }

        override fun hashCode(): Int = version.hashCode()

        override fun toString(): String = "STAGED [$version]"

        override fun writeToParcel(out: Parcel, flags: Int) {
            version.writeToParcel(out, flags)
        }
    }

    /**
     * Labelled PRE_FW_CHECK [version] and parceled as just its Version.
     */
    class PreFwCheck(val version: Version): VersionState() {
        override fun getVersionString(): String = toString()

        companion object {
            @JvmField
            val CREATOR: Creator<PreFwCheck> = object : Creator<PreFwCheck> {
                override fun createFromParcel(parcel: Parcel): PreFwCheck = PreFwCheck(Version.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<PreFwCheck?> = arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PreFwCheck) return false

            if (version != other.version) return false

            return true
        }

        override fun hashCode(): Int = version.hashCode()

        override fun toString(): String = "PRE_FW_CHECK [$version]"

        override fun writeToParcel(out: Parcel, flags: Int) {
            version.writeToParcel(out, flags)
        }
    }

    /**
     * The only variant whose getVersionString is the Version's versionString rather than a
     * labelled toString, and the only one that compareTo orders by version.
     */
    class VersionInfo(val version: Version): VersionState() {

        override fun getVersionString(): String = version.versionString

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VersionInfo) return false

            if (version != other.version) return false

            return true
        }

        override fun hashCode(): Int = version.hashCode()

        override fun toString(): String = "Version(version=$version)"

        override fun writeToParcel(out: Parcel, flags: Int) {
            version.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Creator<VersionInfo> = object : Creator<VersionInfo> {
                override fun createFromParcel(parcel: Parcel): VersionInfo = VersionInfo(Version.CREATOR.createFromParcel(parcel))

                override fun newArray(size: Int): Array<VersionInfo?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Callers cannot rely on this being a bare version, because three of the four variants prefix
     * a state label.
     */
    abstract fun  getVersionString(): String

    /**
     * Shared by all variants: VersionInfo inherits it, and the others override it with the same 0,
     * meaning no special objects such as file descriptors are written.
     */
    override fun describeContents(): Int = 0

    // Known versions rank above everything else, then UpToDate, then all remaining states
    override fun compareTo(other: VersionState): Int = when (this) {
        is VersionInfo -> when (other) {
            is VersionInfo -> version.compareTo(other.version)
            else -> 1
        }
        is UpToDate -> when (other) {
            is VersionInfo -> -1
            is UpToDate -> 0
            else -> 1
        }
        else -> when (other) {
            is VersionInfo,
            is UpToDate -> -1
            else -> 0
        }
    }
}
