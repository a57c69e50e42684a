/*
 * Describes a left/right device pair with its name, snapshots, timestamps and product family, and
 * moves it through an Android Parcel field by field. Identity is the pairId: equals and hashCode
 * ignore every other field, so an updated copy of a pair still matches the original in sets and
 * maps. writeToParcel and CREATOR.createFromParcel must keep the exact same field order and
 * encodings, because the parcel carries no field names.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable

data class PairedDevices(
    val pairId: String,
    val pairName: String,
    val isDefault: Boolean,
    val leftDevice: NordaNorDevice,
    val rightDevice: NordaNorDevice,
    val lastSnapshotUsedName: String?,
    val colorway: String?,
    val snapshots: List<NordaNorDeviceMode>,
    val createdMillis: Long,
    val updatedMillis: Long,
    val deviceType: ProductFamily,
    val localUpdatedMillis: Long = 0L,
    val scheduledForDeletion: Boolean = false
) : Parcelable {

     /**
      * Replaces the data-class equality: two pairs with the same pairId but different names,
      * devices or snapshots compare equal; the javaClass check rejects null and any other type.
      */
     override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PairedDevices

        if (pairId != other.pairId) return false

        return true
    }

    /**
     * Hashes only pairId, which keeps hashing consistent with equals.
     */
    override fun hashCode(): Int = pairId.hashCode()

    // Lower-case "left-right" key built from both devices' scanning keys
    val pairKey: String = "${leftDevice.scanningKey}-${rightDevice.scanningKey}".lowercase()

    override fun toString(): String =
        "NordaNorPairedDevices(pairId=$pairId, pairName=$pairName, isDefault=$isDefault, " +
            "leftDevice=$leftDevice, rightDevice=$rightDevice, lastSnapshotUsedName=$lastSnapshotUsedName, " +
            "colorway=$colorway, snapshots=$snapshots, createdMillis=$createdMillis, " +
            "updatedMillis=$updatedMillis, deviceType=$deviceType, localUpdatedMillis=$localUpdatedMillis, " +
            "scheduledForDeletion=$scheduledForDeletion)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pairId)
        dest.writeString(pairName)
        // Booleans travel as ints, 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (isDefault) 1 else 0)
        leftDevice.writeToParcel(dest, flags)
        rightDevice.writeToParcel(dest, flags)
        // These two may be null; writeString records the null and readString returns it, unlike
        // pairId and pairName, which the reader asserts non-null with !!.
        dest.writeString(lastSnapshotUsedName)
        dest.writeString(colorway)
        // The list goes as a count then each mode, so the reader knows how many records follow; an
        // empty list writes just 0.
        dest.writeInt(snapshots.size)
        snapshots.forEach { it.writeToParcel(dest, flags) }
        dest.writeLong(createdMillis)
        dest.writeLong(updatedMillis)
        deviceType.writeToParcel(dest, flags)
        dest.writeLong(localUpdatedMillis)
        dest.writeInt(if (scheduledForDeletion) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PairedDevices> {
        override fun createFromParcel(source: Parcel) =
            PairedDevices(
                pairId = source.readString()!!,
                pairName = source.readString()!!,
                isDefault = source.readInt() != 0,
                leftDevice = NordaNorDevice.CREATOR.createFromParcel(source),
                rightDevice = NordaNorDevice.CREATOR.createFromParcel(source),
                lastSnapshotUsedName = source.readString(),
                colorway = source.readString(),
                snapshots = source.readInt().let { count ->
                    ArrayList<NordaNorDeviceMode>(count).apply {
                        // Presizes the list to count and reads exactly count modes; a count of 3
                        // consumes three mode records before createdMillis is read.
                        repeat(count) { add(NordaNorDeviceMode.CREATOR.createFromParcel(source)) }
                    }
                },
                createdMillis = source.readLong(),
                updatedMillis = source.readLong(),
                deviceType = ProductFamily.CREATOR.createFromParcel(source),
                localUpdatedMillis = source.readLong(),
                scheduledForDeletion = source.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<PairedDevices?>(size)
    }
}
