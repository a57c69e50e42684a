package adapt.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents a pair of Shoes
 *
 * @property clientUpdatedDate Time when the last client requested a change
 * @property colorway The colorway details associated to the shoes
 * @property createdDate Time when these shoes were created
 * @property isDefault Whether this shoe is the 'default'
 * @property lastSelectedPreset The last selected preset
 * @property leftDeviceIdentifier The left shoe's device identifier
 * @property leftEngineDiscoveryKey The left engine's key that should be used during discovery
 * @property leftKey The key of the left shoe
 * @property leftMaxTightness The maximum tightness of the left engine
 * @property pairId The ID of the pair
 * @property pairName The name of the shoes
 * @property presets A list of [Preset]-s on the pair
 * @property rightDeviceIdentifier The right shoe's device identifier
 * @property rightEngineDiscoveryKey The right engine's key that should be used during discovery
 * @property rightKey The key of the right shoe
 * @property rightMaxTightness The maximum tightness of the right engine
 * @property updatedDate Time when these shoes were updated
 * @property deviceType The type of the device
 * @constructor Creates Shoes
 */
data class ShoesGet(
    val clientUpdatedDate: Long,
    val colorway: String?,
    val createdDate: Long,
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
    val updatedDate: Long,
    val deviceType: Int
) : Parcelable {

    /**
     * The label differs from the class name, so log searches must use it. Keys and device
     * identifiers are printed in full.
     */
    override fun toString(): String =
        "AdaptShoesGet(clientUpdatedDateUTC=$clientUpdatedDate, colorway=$colorway, createdDateUTC=$createdDate" +
            ", isDefault=$isDefault, lastSelectedPreset=$lastSelectedPreset" +
            ", leftDeviceIdentifier=$leftDeviceIdentifier, leftEngineDiscoveryKey=$leftEngineDiscoveryKey" +
            ", leftKey=$leftKey, leftMaxTightness=$leftMaxTightness, pairId=$pairId, pairName=$pairName" +
            ", presets=$presets, rightDeviceIdentifier=$rightDeviceIdentifier" +
            ", rightEngineDiscoveryKey=$rightEngineDiscoveryKey, rightKey=$rightKey" +
            ", rightMaxTightness=$rightMaxTightness, updatedDateUTC=$updatedDate, deviceType=$deviceType)"

    override fun describeContents(): Int = 0

    /**
     * Field order is the wire format and must mirror createFromParcel line for line. Any mismatch
     * misaligns every later read, because nothing marks field boundaries.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(clientUpdatedDate)
        out.writeString(colorway)
        out.writeLong(createdDate)
        out.writeInt(isDefault.toInt())
        out.writeString(lastSelectedPreset)
        out.writeString(leftDeviceIdentifier)
        out.writeString(leftEngineDiscoveryKey)
        out.writeString(leftKey)
        out.writeInt(leftMaxTightness)
        out.writeString(pairId)
        out.writeString(pairName)

        // Presets are written as a count followed by each Preset's inline fields. For example, two
        // presets write [2] and then two Preset field blocks. An empty list writes only [0].
        out.writeInt(presets.size)
        presets.forEach { it.writeToParcel(out, flags) }

        out.writeString(rightDeviceIdentifier)
        out.writeString(rightEngineDiscoveryKey)
        out.writeString(rightKey)
        out.writeInt(rightMaxTightness)
        out.writeLong(updatedDate)
        out.writeInt(deviceType)
    }

    private fun Boolean.toInt(): Int = if (this) 1 else 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShoesGet> = object : Parcelable.Creator<ShoesGet> {
            override fun newArray(size: Int): Array<ShoesGet?> = arrayOfNulls(size)

            // Reads mirror writeToParcel in order. The nullable fields colorway and
            // lastSelectedPreset are read as-is. Every other string must be non-null, or !! throws
            // NullPointerException.
            override fun createFromParcel(parcel: Parcel): ShoesGet {
                val clientUpdatedDate = parcel.readLong()
                val colorway = parcel.readString()
                val createdDate = parcel.readLong()
                val isDefault = parcel.readInt() != 0
                val lastSelectedPreset = parcel.readString()
                val leftDeviceIdentifier = parcel.readString()!!
                val leftEngineDiscoveryKey = parcel.readString()!!
                val leftKey = parcel.readString()!!
                val leftMaxTightness = parcel.readInt()
                val pairId = parcel.readString()!!
                val pairName = parcel.readString()!!
                val presetsSize = parcel.readInt()
                // The count doubles as the initial capacity. A negative count makes ArrayList
                // throw IllegalArgumentException.
                val presets = ArrayList<Preset>(presetsSize)
                // Each Preset consumes exactly its own fields, including the displayOrder flag.
                // That leaves the parcel positioned at rightDeviceIdentifier afterwards.
                repeat(presetsSize) {
                    presets.add(Preset.CREATOR.createFromParcel(parcel))
                }
                val rightDeviceIdentifier = parcel.readString()!!
                val rightEngineDiscoveryKey = parcel.readString()!!
                val rightKey = parcel.readString()!!
                val rightMaxTightness = parcel.readInt()
                val updatedDate = parcel.readLong()
                val deviceType = parcel.readInt()

                return ShoesGet(
                    clientUpdatedDate,
                    colorway,
                    createdDate,
                    isDefault,
                    lastSelectedPreset,
                    leftDeviceIdentifier,
                    leftEngineDiscoveryKey,
                    leftKey,
                    leftMaxTightness,
                    pairId,
                    pairName,
                    presets,
                    rightDeviceIdentifier,
                    rightEngineDiscoveryKey,
                    rightKey,
                    rightMaxTightness,
                    updatedDate,
                    deviceType
                )
            }
        }

        /** Returns a copy of [shoes] that is not marked as default. */
        @JvmStatic
        fun withoutDefault(shoes: ShoesGet) = shoes.copy(isDefault = false)
    }
}
