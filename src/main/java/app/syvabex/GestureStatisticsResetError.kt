/*
 * Error type for a gesture statistics reset request, pairing the cause with the request id and
 * AdaptIdentifier and making it Parcelable. Being a data class, its equals and hashCode come from
 * all three constructor fields.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class GestureStatisticsResetError(val throwable: Throwable,override val id : String, override val adaptIdentifier : AdaptIdentifier) : RequestError(id,adaptIdentifier,throwable) {

    override val typeName: String
        get() = "GestureStatisticsResetError"

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The throwable goes in first as a Serializable, unlike LaceSetPresetError and
     * SessionStartError, which put it last; the creator reads in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(throwable)
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR : Parcelable.Creator<GestureStatisticsResetError> = GestureStatisticsResetErrorCreator()


    }
    class GestureStatisticsResetErrorCreator : Parcelable.Creator<GestureStatisticsResetError> {
        override fun createFromParcel(parcel: Parcel): GestureStatisticsResetError {
            return GestureStatisticsResetError(parcel.readSerializable() as Throwable,parcel.readString()!!,AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GestureStatisticsResetError?> {
            return arrayOfNulls(size)
        }
    }

}
