/*
 * Parcelable failure for a battery read that holds a request id, a device identifier and the
 * cause. The Throwable crosses the parcel by Java serialization, and the creator reads the three
 * fields back in write order.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class BatteryGetError(
    override val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    override val error: Throwable
) :
    RequestError(id, adaptIdentifier, error), Parcelable {
    override val typeName = "BatteryGetError"

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
        // Java serialization writes the whole cause chain, so any non-serializable field inside it
        // makes this write fail.
        out.writeSerializable(error)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BatteryGetError> = BatteryGetErrorCreator()
    }

    class BatteryGetErrorCreator : Parcelable.Creator<BatteryGetError> {
        override fun createFromParcel(input: Parcel): BatteryGetError {
            // A null read at the error slot makes the Throwable cast throw.
            return BatteryGetError(
                input.readString()!!, AdaptIdentifier.CREATOR.createFromParcel(input),
                input.readSerializable() as Throwable
            )
        }

        override fun newArray(size: Int): Array<BatteryGetError?> {
            return arrayOfNulls(size)
        }
    }
}
