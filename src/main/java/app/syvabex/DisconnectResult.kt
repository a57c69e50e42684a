/*
 * Result for a disconnect, carrying only the request id and the AdaptIdentifier, and Parcelable so
 * it can be passed through a Parcel. writeToParcel and the nested creator must agree on field
 * order, and equality depends on both fields.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

class DisconnectResult(val id: String,override val adaptIdentifier: AdaptIdentifier) : NordaNorResult(id,adaptIdentifier)  {
    override val resultName: String
        get() = "DisconnectResult"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the id first, then lets the identifier append itself; createFromParcel reads in this
     * same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }


    override fun toString(): String {
        return "DisconnectResult(" +
                "id=$id, " +
                "adaptIdentifier=$adaptIdentifier" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisconnectResult) return false

        if (id != other.id) return false
        return adaptIdentifier == other.adaptIdentifier
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + adaptIdentifier.hashCode()
        return result
    }


    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<DisconnectResult> = DisconnectResultCreator()
    }


    class DisconnectResultCreator : Parcelable.Creator<DisconnectResult> {
        override fun createFromParcel(parcel: Parcel): DisconnectResult {
            // readString()!! throws if the parcel holds a null string at this position, so a
            // result is never built with a null id.
            return DisconnectResult(
                parcel.readString()!!,
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<DisconnectResult?> {
            return arrayOfNulls(size)
        }
    }
}
