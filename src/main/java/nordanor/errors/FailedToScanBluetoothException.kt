/*
 * Error for a BLE scan that failed to start, holding the numeric code and a message that by
 * default embeds it, so code 2 gives "Failed to start BLE Scanner with error code: 2". It is
 * flattened as code then message, and the nested creator, exposed as the companion CREATOR, reads
 * them back in that order.
 */
package nordanor.errors

import android.os.Parcel
import android.os.Parcelable
import app.syvabex.AdaptIdentifier
import app.syvabex.DeviceError

data class FailedToScanBluetoothException(val code: Int, override val message: String): DeviceError(
    AdaptIdentifier.NONE
) {

    constructor(code: Int): this(
        code,
        "Failed to start BLE Scanner with error code: $code"
    )

    class FailedToScanCreator : Parcelable.Creator<FailedToScanBluetoothException>{

        override fun createFromParcel(parcel: Parcel): FailedToScanBluetoothException {

            // Reads must follow the write order in writeToParcel, int before string, or the values
            // land in the wrong fields.
            return FailedToScanBluetoothException(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FailedToScanBluetoothException?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.code)
        out.writeString(this.message)
    }

    companion object CREATOR: Parcelable.Creator<FailedToScanBluetoothException> by FailedToScanCreator()

}
