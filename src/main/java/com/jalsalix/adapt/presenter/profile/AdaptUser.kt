/*
 * Holds a user's profile and flattens it into a Parcel so it can pass between Android components.
 * CREATOR rebuilds it by reading the fields in exactly the order writeToParcel wrote them, so any
 * new field must go in at matching positions in both.
 */
package com.jalsalix.adapt.presenter.profile

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AdaptUser(
    val nuid: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val hometown: String? = null,
    val dob: Int?,
    val registrationTimestamp: Long? = null,
    val email: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(nuid)
        writeString(firstName)
        writeString(lastName)
        writeString(avatarUrl)
        writeString(hometown)
        // Each nullable number is written as a 0/1 presence flag, followed by the value only when
        // it is present; for example, a null dob writes just 0.
        if (dob == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(dob)
        }
        if (registrationTimestamp == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(registrationTimestamp)
        }
        writeString(email)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdaptUser> = object : Parcelable.Creator<AdaptUser> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // nuid is asserted non-null on read, which matches its non-null type.
                AdaptUser(
                    readString()!!,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readLong(),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<AdaptUser?> {
                return arrayOfNulls(size)
            }
        }
    }
}
