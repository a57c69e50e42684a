/*
 * Signals a finished lace loosen request and carries only its id and device identifier. Here
 * CREATOR is a @JvmField property on an unnamed companion. That exposes it as the static CREATOR
 * field that Parcelable lookup expects.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

public data class LaceLoosenResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String
        get() = "LaceLoosenResult"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        adaptIdentifier.writeToParcel(dest, flags)
    }

    override fun describeContents() = 0

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<LaceLoosenResult> = object : Parcelable.Creator<LaceLoosenResult> {
            override fun createFromParcel(parcel: Parcel) = LaceLoosenResult(
                parcel.readString() as String,
                AdaptIdentifier.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<LaceLoosenResult?>(size)
        }
    }
}
