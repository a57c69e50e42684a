/*
 * Holds a record of left-side and right-side values with a list of Preset entries, and lets
 * Android pass it between components as a Parcel. writeToParcel and the private Parcel constructor
 * must handle the sixteen fields in the same order and with the same types, because a parcel
 * stores only raw values in sequence. CREATOR rebuilds an instance by calling that constructor.
 * equals and hashCode use the same sixteen fields, so equal records hash alike.
 */
package adapt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Only lastSelectedPreset and colorway may be null. Every other string must be present, or reading
 * it back from a parcel throws.
 */
class AdaptShoesPut(
    val clientUpdatedDateUTC: Long,
    val isDefault: Boolean,
    val lastSelectedPreset: String?,
    val leftDeviceIdentifier: String,
    val leftEngineDiscoveryKey: String,
    val leftKey: String,
    val leftMaxTightness: Int,
    val pairId: String,
    val pairName: String,
    val presets: List<Preset>,
    val rightDeviceIdentifier: String,
    val rightEngineDiscoveryKey: String,
    val rightKey: String,
    val rightMaxTightness: Int,
    val colorway: String?,
    val deviceType: Int
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. The boolean comes back from an
     * int, where any nonzero value means true. The !! on required strings throws a
     * NullPointerException if the parcel held null.
     */
    private constructor(`in`: Parcel) : this(
        `in`.readLong(),
        `in`.readInt() != 0,
        `in`.readString(),
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readInt(),
        `in`.readString()!!,
        `in`.readString()!!,
        // Presets are stored as a count followed by each parcelled preset
        `in`.readInt().let { count ->
            ArrayList<Preset>(count).apply {
                // Capacity is set to count, so a count of zero gives an empty list. Each Preset
                // consumes its own data from the same parcel before the next field is read.
                repeat(count) { add(Preset.CREATOR.createFromParcel(`in`)) }
            }
        },
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readString()!!,
        `in`.readInt(),
        `in`.readString(),
        `in`.readInt()
    )

    /**
     * Starts from the timestamp's hash, then for each later field multiplies by 31 and adds that
     * field's hash, letting Int overflow wrap. For example, a timestamp hashing to 5 with
     * isDefault true gives 31 * 5 + 1 = 156 after two steps. Null strings add 0.
     */
    override fun hashCode(): Int {
        var result = clientUpdatedDateUTC.hashCode()
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + (lastSelectedPreset?.hashCode() ?: 0)
        result = 31 * result + leftDeviceIdentifier.hashCode()
        result = 31 * result + leftEngineDiscoveryKey.hashCode()
        result = 31 * result + leftKey.hashCode()
        result = 31 * result + leftMaxTightness
        result = 31 * result + pairId.hashCode()
        result = 31 * result + pairName.hashCode()
        result = 31 * result + presets.hashCode()
        result = 31 * result + rightDeviceIdentifier.hashCode()
        result = 31 * result + rightEngineDiscoveryKey.hashCode()
        result = 31 * result + rightKey.hashCode()
        result = 31 * result + rightMaxTightness
        result = 31 * result + (colorway?.hashCode() ?: 0)
        result = 31 * result + deviceType.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdaptShoesPut(clientUpdatedDateUTC=$clientUpdatedDateUTC, isDefault=$isDefault, lastSelectedPreset=$lastSelectedPreset, leftDeviceIdentifier=$leftDeviceIdentifier, leftEngineDiscoveryKey=$leftEngineDiscoveryKey, leftKey=$leftKey, leftMaxTightness=$leftMaxTightness, pairId=$pairId, pairName=$pairName, presets=$presets, rightDeviceIdentifier=$rightDeviceIdentifier, rightEngineDiscoveryKey=$rightEngineDiscoveryKey, rightKey=$rightKey, rightMaxTightness=$rightMaxTightness, colorway=$colorway, deviceType=$deviceType)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(clientUpdatedDateUTC)
        out.writeInt(if (isDefault) 1 else 0)
        out.writeString(lastSelectedPreset)
        out.writeString(leftDeviceIdentifier)
        out.writeString(leftEngineDiscoveryKey)
        out.writeString(leftKey)
        out.writeInt(leftMaxTightness)
        out.writeString(pairId)
        out.writeString(pairName)
        // The count comes first so the reader knows how many Preset entries to consume before
        // rightDeviceIdentifier.
        out.writeInt(presets.size)
        for (preset in presets) {
            preset.writeToParcel(out, flags)
        }
        out.writeString(rightDeviceIdentifier)
        out.writeString(rightEngineDiscoveryKey)
        out.writeString(rightKey)
        out.writeInt(rightMaxTightness)
        out.writeString(colorway)
        out.writeInt(deviceType)
    }

    /**
     * Zero declares that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all sixteen fields by value, including the presets list, matching the fields
     * hashCode mixes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdaptShoesPut) return false

        if (clientUpdatedDateUTC != other.clientUpdatedDateUTC) return false
        if (isDefault != other.isDefault) return false
        if (lastSelectedPreset != other.lastSelectedPreset) return false
        if (leftDeviceIdentifier != other.leftDeviceIdentifier) return false
        if (leftEngineDiscoveryKey != other.leftEngineDiscoveryKey) return false
        if (leftKey != other.leftKey) return false
        if (leftMaxTightness != other.leftMaxTightness) return false
        if (pairId != other.pairId) return false
        if (pairName != other.pairName) return false
        if (presets != other.presets) return false
        if (rightDeviceIdentifier != other.rightDeviceIdentifier) return false
        if (rightEngineDiscoveryKey != other.rightEngineDiscoveryKey) return false
        if (rightKey != other.rightKey) return false
        if (rightMaxTightness != other.rightMaxTightness) return false
        if (colorway != other.colorway) return false
        if (deviceType != other.deviceType) return false

        return true
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdaptShoesPut> =
            object : Parcelable.Creator<AdaptShoesPut> {
                override fun createFromParcel(`in`: Parcel): AdaptShoesPut {
                    return AdaptShoesPut(`in`)
                }

                // Returns an array of the given size filled with nulls for the caller to fill.
                override fun newArray(size: Int): Array<AdaptShoesPut?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
