/*
 * Reports a change of connection state for a request id, with no device identifier, and makes it
 * parcelable. The state is written as its name and restored with ConnectionState.valueOf, so a
 * parcel holding a name that valueOf no longer accepts fails to read. The qualifier renders the
 * state's label for display.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class ConnectionUpdateResult(val id: String, val connection: ConnectionState) :
    NordaNorResult(id, adaptIdentifier = AdaptIdentifier.NONE), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!.let { ConnectionState.valueOf(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(connection.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val resultName: String get() = "ConnectionUpdateResult"
    override val qualifier: String? get() = "Connection[state: ${connection.label}]"

    companion object CREATOR : Parcelable.Creator<ConnectionUpdateResult> {
        override fun createFromParcel(parcel: Parcel): ConnectionUpdateResult {
            return ConnectionUpdateResult(parcel)
        }

        override fun newArray(size: Int): Array<ConnectionUpdateResult?> {
            return arrayOfNulls(size)
        }
    }
}
