/*
 * A Parcelable with no fields: writing leaves the parcel untouched, and the creator returns a new
 * instance without reading anything.
 */
package adapt.device

import android.os.Parcel
import android.os.Parcelable

class EmptyPayload() : Parcelable {
    class EmptyPayloadCreator : Parcelable.Creator<EmptyPayload> {
        override fun createFromParcel(source: Parcel): EmptyPayload = EmptyPayload()
        override fun newArray(size: Int): Array<EmptyPayload?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * The empty body matches a creator that reads nothing back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = EmptyPayloadCreator()
    }
}
