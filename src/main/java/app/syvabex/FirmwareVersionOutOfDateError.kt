package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.controller.NordaNorIdentifierShoe

/**
 *  Error that provides the requirements if its firmware is out of date.
 *
 *  @property shoe represents the shoe that the request is processed on.
 *  @property deviceId the id for the specific device
 *  @property actualVersion the current version of the device
 *  @property requiredVersion the minimum firmware required
 */
data class FirmwareVersionOutOfDateError(
        val shoe: NordaNorIdentifierShoe,
        val deviceId: String,
        val actualVersion: String,
        val requiredVersion: String
) : AdaptIdentifiedError(shoe.identifier) {
    /**
     * Builds the text eagerly from all four constructor values when the object is created.
     */
    override val message: String = "The request of: ${shoe.shoe} for device(s) " +
            "$deviceId could not be processed. The minimum firmware version of " +
            "$requiredVersion is lower than the $actualVersion of the device."

    /**
     * Reads fields in the exact order writeToParcel writes them: shoe, then deviceId, current
     * version and minimum version. Changing the order on one side shifts every later field.
     */
    companion object CREATOR : Parcelable.Creator<FirmwareVersionOutOfDateError> {
        override fun createFromParcel(source: Parcel): FirmwareVersionOutOfDateError =
                FirmwareVersionOutOfDateError(
                        shoe = NordaNorIdentifierShoe.CREATOR.createFromParcel(source),
                        deviceId = source.readString()!!,
                        actualVersion = source.readString()!!,
                        requiredVersion = source.readString()!!
                )

        override fun newArray(size: Int): Array<FirmwareVersionOutOfDateError?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        shoe.writeToParcel(out, flags)
        out.writeString(deviceId)
        out.writeString(actualVersion)
        out.writeString(requiredVersion)
    }

    override fun describeContents(): Int = 0
}
