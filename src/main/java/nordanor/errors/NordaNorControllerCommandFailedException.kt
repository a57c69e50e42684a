/*
 * Error for a controller command that failed, carrying the device identifier, the command name and
 * a message. The secondary constructor builds the message from the command, so command "X" yields
 * "NordaNor command X failed to trigger". Parcelling writes identifier, command, message, and the
 * nested creator reads them back in that same order.
 */
package nordanor.errors

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError

data class NordaNorControllerCommandFailedException(override val adaptIdentifier:AdaptIdentifier, val command: String, override val message: String): DeviceError(adaptIdentifier) {

    constructor(adaptIdentifierDevice: AdaptIdentifier, command: String) : this(
        adaptIdentifierDevice,
        command,
        "NordaNor command $command failed to trigger"
    )

    class CommandFailedCreator : Parcelable.Creator<NordaNorControllerCommandFailedException>{

        override fun createFromParcel(parcel: Parcel): NordaNorControllerCommandFailedException {

            // The two readString calls map by position, first the command and then the message;
            // changing the write order would swap these fields without any error.
            return NordaNorControllerCommandFailedException(
                AdaptIdentifier.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NordaNorControllerCommandFailedException?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        this.adaptIdentifier.writeToParcel(out, flags)
        out.writeString(this.command)
        out.writeString(this.message)
    }

    companion object CREATOR: Parcelable.Creator<NordaNorControllerCommandFailedException> by CommandFailedCreator()

}
