/*
 * A Parcelable result holding an id and AdaptIdentifier whose resultName is a fixed string;
 * describeContents returns 0, so no file descriptors are flagged.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

data class FirmwareCancelPushResult constructor(
        val id: String,
        override val adaptIdentifier: AdaptIdentifier
) : NordaNorResult(id, adaptIdentifier) {

    override val resultName: String get() = "FirmwareCancelPushResult"
    override fun describeContents(): Int = 0

    /**
     * The id goes before the identifier, and createFromParcel reads them in that same order; its
     * readString()!! throws if the id comes back null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        adaptIdentifier.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<FirmwareCancelPushResult> {
        override fun createFromParcel(parcel: Parcel): FirmwareCancelPushResult {
            return FirmwareCancelPushResult(
                    parcel.readString()!!,
                    AdaptIdentifier.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<FirmwareCancelPushResult?> {
            return arrayOfNulls(size)
        }
    }
}
