/*
 * Carries the session information returned for a request id and device, and parcels it as id,
 * AdaptIdentifier, then NordaNorSessionInformation. The Parcel constructor reads them with each
 * type's CREATOR in that same order, so adding a field means changing both writeToParcel and the
 * constructor.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable
import nordanor.session.NordaNorSessionInformation

data class SessionGetResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val session: NordaNorSessionInformation
) : NordaNorResult(id, adaptIdentifier), Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        AdaptIdentifier.CREATOR.createFromParcel(parcel),
        NordaNorSessionInformation.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        adaptIdentifier.writeToParcel(parcel, flags)
        // Written last, so it must be read last, after AdaptIdentifier.
        session.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * No getQualifier override here, so whatever NordaNorResult supplies applies.
     */
    override val resultName: String get() {
        return "SessionGetResult"
    }

    companion object CREATOR : Parcelable.Creator<SessionGetResult> {
        override fun createFromParcel(parcel: Parcel): SessionGetResult {
            return SessionGetResult(parcel)
        }

        override fun newArray(size: Int): Array<SessionGetResult?> {
            return arrayOfNulls(size)
        }
    }


}
