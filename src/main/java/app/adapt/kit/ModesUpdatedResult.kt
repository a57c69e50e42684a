/*
 * Pairs an identifier with one paired-device set whose modes were updated, and moves them through
 * a parcel as the identifier's data followed by the paired devices' data.
 */
package app.adapt.kit

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier

/**
 * ModesUpdatedResult
 *
 * @property adaptIdentifier AdaptIdentifier of this result
 * @property updatedModesInPairedDevice PairedDevices with their updated modes
 */
data class ModesUpdatedResult(
    val adaptIdentifier: AdaptIdentifier,
    val updatedModesInPairedDevice: PairedDevices): NordaNorParcelable() {
    /**
     * The generated data-class equality compares both properties, and the paired devices inside
     * compare by pairId alone.
     */
    companion object CREATOR : Parcelable.Creator<ModesUpdatedResult> {
        override fun createFromParcel(parcel: Parcel): ModesUpdatedResult {
            // Reads in the same order writeToParcel writes; swapping either side would misread the
            // stream.
            return ModesUpdatedResult(
                adaptIdentifier = AdaptIdentifier.CREATOR.createFromParcel(parcel),
                updatedModesInPairedDevice = PairedDevices.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<ModesUpdatedResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        adaptIdentifier.writeToParcel(parcel, flags)
        updatedModesInPairedDevice.writeToParcel(parcel, flags)
    }

}
