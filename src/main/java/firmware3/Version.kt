/*
 * Holds a dotted numeric version string that is checked at construction, and gives it numeric
 * ordering and Parcelable support. equals and hashCode are built to agree with compareTo, so
 * versions that differ only by trailing zero parts or leading zeros are equal. Parceling stores
 * just the string and rebuilds the value through the constructor.
 */
package firmware3

import android.os.Parcel
import android.os.Parcelable
import java.util.regex.Pattern
import kotlin.math.max

class Version(val versionString: String) : Comparable<Version>, Parcelable {

    init {
        // matches() needs the whole string to fit, so "1.2" passes, while "1.", ".1" or "1..2"
        // throw.
        if(!Pattern.compile("[0-9]+(\\.[0-9]+)*").matcher(versionString).matches()) {
            throw IllegalArgumentException("Invalid version format")
        }
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other == null) {
            return false
        }
        if(javaClass != other.javaClass) {
            return false
        }
        return compareTo(other as Version) == 0
    }

    // Compares the dot-separated parts numerically; missing parts count as zero.
    override fun compareTo(other: Version): Int {
        val thisVersion = this.versionString
        val thisParts = thisVersion.split("\\.".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray()
        val otherVersion = other.versionString
        val otherParts = otherVersion.split("\\.".toRegex()).dropLastWhile{it.isEmpty()}.toTypedArray()
        val maxLength = max(thisParts.size, otherParts.size)
        for(i in 0 until maxLength) {
            // For "2.1.7" against "2.1", index 2 compares 7 with 0 and returns 1. A part beyond
            // Int range makes toInt throw NumberFormatException.
            val thisPart = if (i < thisParts.size) thisParts[i].toInt() else 0
            val thatPart = if (i < otherParts.size) otherParts[i].toInt() else 0
            if(thisPart < thatPart) {
                return -1
            }
            if(thisPart > thatPart) {
                return 1
            }
        }
        return 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode(): Int {
        // Strips leading zeros and drops trailing empty parts so equal versions hash alike: "1.0"
        // becomes ["1", ""], then ["1"], the same as "1".
        return versionString.split(".").map { it.trimStart('0') }.dropLastWhile { it.isEmpty() }.hashCode()
    }

    override fun toString(): String {
        return versionString
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(versionString)
    }

    companion object {

        @JvmField val VERSION_2_0_0 = Version("2.0.0")
        @JvmField val VERSION_2_1_7 = Version("2.1.7")
        @JvmField val VERSION_1_1_0 = Version("1.1.0")

        @JvmField val CREATOR: Parcelable.Creator<Version> = VersionCreator()
    }

    class VersionCreator : Parcelable.Creator<Version> {
        override fun createFromParcel(parcel: Parcel): Version {
            // Goes through the constructor, so the string read back is validated again; !! throws
            // if the parcel held null.
            return Version(parcel.readString()!!)
        }
        override fun newArray(size: Int): Array<Version?> {
            return arrayOfNulls(size)
        }
    }
}
