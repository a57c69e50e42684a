/*
 * Identifies an event by a tag plus a UUID. Both fields take part in equality and hashing. It is
 * written to a Parcel as a string, then a serialized UUID, and CREATOR reads them back in that
 * order.
 */
package events

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

class EventUuid(val tag: String, val uuid: UUID) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tag)
        out.writeSerializable(uuid)
    }

    override fun toString() = "EventUUID(tag=$tag, uuid=$uuid)"

    override fun equals(o: Any?): Boolean {
        return if (this !== o) {
            if (o !is EventUuid) {
                return false
            } else if (this.tag != o.tag) {
                return false
            } else {
                this.uuid == o.uuid
            }
        } else {
            true
        }
    }

    override fun hashCode() : Int {
        var result = tag.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    class EventUuidCreator : Parcelable.Creator<EventUuid> {
        /**
         * The read order must match writeToParcel; a null string read for the tag throws at the
         * !!.
         */
        override fun createFromParcel(parcel: Parcel): EventUuid = EventUuid(parcel.readString()!!, parcel.readSerializable() as UUID)

        override fun newArray(size: Int): Array<EventUuid?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventUuid> = EventUuidCreator()
    }
}
