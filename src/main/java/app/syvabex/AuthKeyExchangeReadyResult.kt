/*
 * Signals that authentication and key exchange is ready, carrying only a request id. The base
 * always receives AdaptIdentifier.NONE, so only the id is parceled, and reading rebuilds the
 * object with NONE again.
 */
package app.syvabex

import android.os.Parcel
import android.os.Parcelable

/**
 * [NordaNorResult] returned when authentication and key exchange is ready
 */
data class AuthKeyExchangeReadyResult(val id: String) : NordaNorResult(id,
    AdaptIdentifier.NONE), Parcelable {
    /**
     * Reads the single string that writeToParcel stored; the !! throws if a null string was read.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override val resultName: String get() = "AuthKeyExchangeReadyResult"

    companion object CREATOR : Parcelable.Creator<AuthKeyExchangeReadyResult> {
        override fun createFromParcel(parcel: Parcel): AuthKeyExchangeReadyResult {
            return AuthKeyExchangeReadyResult(parcel)
        }

        override fun newArray(size: Int): Array<AuthKeyExchangeReadyResult?> {
            return arrayOfNulls(size)
        }
    }

}
